/*
 * Shows a web page in an SDKWebView, with a URL built from two intent bundles. PARAMS_BUNDLE
 * supplies the query parameters, and REQUEST_BUNDLE supplies the host and the secret used to sign
 * them. onCreate inflates the web view layout, adds the web view to its container and loads the
 * signed URL. onDestroy tears the web view down.
 */
package com.lanrato.riversdk.core.facebook.social;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lanrato.riversdk.common.encrypt.MD5Util;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.activity.BaseActivity;
import com.lanrato.riversdk.core.webveiew.SDKWebView;
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * FB攒人页面：以PARAMS_BUNDLE的参数加签名打开FBSOCIAL_APP_HOST
 */
public class FacebookSocialActivity extends BaseActivity {
    public static final String TAG = "FacebookSocialActivity";
    public static final String PARAMS_BUNDLE = "PARAMS_BUNDLE";
    public static final String REQUEST_BUNDLE = "REQUEST_BUNDLE";
    public static final String FBSOCIAL_APP_HOST = "FBSOCIAL_APP_HOST";
    public static final String SECRETKEY = "SECRETKEY";

    private SDKWebView mSDKWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name, so the layout must contain fl_content and
        // pb_progress.
        setContentView(ResourceUtils.getLayoutId(this, "r1_plat_core_view_webview_activity"));
        FrameLayout contentView = (FrameLayout) findViewById(ResourceUtils.getResourceId(this, "fl_content"));
        ProgressBar progressBar = (ProgressBar) findViewById(ResourceUtils.getResourceId(this, "pb_progress"));

        mSDKWebView = new SDKWebView(this, progressBar);
        contentView.addView(mSDKWebView);

        String url = getUrl(getIntent().getBundleExtra(PARAMS_BUNDLE), getIntent().getBundleExtra(REQUEST_BUNDLE));
        LogHelper.i(TAG, "onCreate url = " + url);
        mSDKWebView.load(url);
    }

    /**
     * 参数按名称排序，依次拼接参数值再加SECRETKEY取MD5作为sign
     */
    private String getUrl(Bundle params, Bundle request) {
        // TreeMap keeps keys in natural string order, which fixes the order of the values in the
        // signature.
        Map<String, Object> map = new TreeMap<String, Object>();
        if (params != null) {
            for (String key : params.keySet()) {
                // getString returns null for a value that is not a String; such a value then signs
                // as empty text.
                map.put(key, params.getString(key));
            }
        }

        StringBuilder signSource = new StringBuilder();
        for (Object value : map.values()) {
            // Only the values are joined, with no separators. Example: {b=2, a=1} with secret s
            // gives the source "12s".
            signSource.append(value == null ? "" : value);
        }
        // REQUEST_BUNDLE must be present here; a missing SECRETKEY appends the text "null".
        signSource.append(request.getString(SECRETKEY));
        // sign is added after hashing, so it is not part of its own source, and it goes into the
        // URL with the other parameters.
        map.put("sign", MD5Util.getMd5(signSource.toString()));

        return WebViewUtil.parseMap2URL(request.getString(FBSOCIAL_APP_HOST), map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared after destroy, so the activity no longer holds the web view.
        if (mSDKWebView != null) {
            mSDKWebView.onDestroy();
            mSDKWebView.destroy();
            mSDKWebView = null;
        }
    }
}
