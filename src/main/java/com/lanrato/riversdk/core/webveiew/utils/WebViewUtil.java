/*
 * Helpers for web content: building a URL with query parameters, opening a link in the system
 * browser or in WebViewActivity, and a flag for the device's API level.
 */
package com.lanrato.riversdk.core.webveiew.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.StringVerifyUtil;
import com.lanrato.riversdk.core.webveiew.WebViewActivity;

import java.net.URLEncoder;
import java.util.Map;

public abstract class WebViewUtil {
    public static final String TAG = "WebViewUtil";
    public enum WebType {
        CUSTOM,
        FAQ,
        RECHARGE,
        SELECT_RECHARGE,
        ACCOUNT,
        UPDATE,
        AUTOCHAT,
        FIND_PWD,
        CHATVIP,
        ANNOUNCEMENT,
        USERCENTER_BIND,
        FLOATVIEW_MENU,
        SERVICE,
        PRIVACY,
        BBS
    }
    public static final String CONTACT = "contact";
    public static final String RESULTS = "results";
    public static final String SUBMIT = "submit";
    public static final String FAQ = "FAQ";

    public static String parseMap2URL(String URL, Map<String, Object> params) {
        if(StringVerifyUtil.isEmpty(URL)) return "";
        if(params == null || params.isEmpty()) return URL;
        StringBuffer sb = new StringBuffer();
        sb.append(URL);
        if(!URL.contains("?")) {
            sb.append("?");
        }else{
            sb.append("&");
        }
        for(Map.Entry<String, Object> entry : params.entrySet()) {
            try {
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
                sb.append("&");
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    public static void openBrowser(Activity activity, String url) {
        LogHelper.i(TAG, "openBrowser url = " + url);
        // Does nothing when the URL is empty or the activity is null.
        if (StringVerifyUtil.isNotEmpty(url) && activity != null) {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(it);
        }
    }

    public static void openWebView(Activity activity, String url) {
        LogHelper.i(TAG, "openWebView url = " + url);
        if (StringVerifyUtil.isEmpty(url)) {
            LogHelper.i(TAG, "openWebView the url is empty!");
            return ;
        }

        Intent intent = new Intent(activity, WebViewActivity.class);
        // Empty class path and inject name mean WebViewActivity attaches no JavaScript bridge.
        intent.putExtra(WebViewActivity.JS_METHOD_CLASS_PATH, "");
        intent.putExtra(WebViewActivity.INJECT_OBJECT_NAME, "");
        intent.putExtra(WebViewActivity.URL, url);
        activity.startActivity(intent);
    }

    public static String getPhoneVersion() {
        // Returns "1" on Lollipop (API 21) and above, "0" below.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? "0" : "1";
    }
}
