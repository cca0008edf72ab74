/*
 * Opens GM99 web pages either in an external browser or in the SDK's web view. A
 * GM99WebParamsWrapper builder supplies a parameter map, parseUrl splits the map's url entry off
 * as the base address, and WebViewUtil builds the final URL from that base and the remaining
 * entries before opening it. openBrowser always uses the floating-menu map, while openWebView
 * picks the builder by page type.
 */
package com.lanrato.riversdk.gm99.utils;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * GM99各网页的打开入口：参数表的"url"为地址，其余项拼成查询串
 */
public class GM99WebViewUtil {
    public static final String TAG = "GM99WebViewUtil";

    /**
     * Bundle key read only for CHATVIP; its string goes to getChatInfo, and a null bundle passes
     * null instead.
     */
    public static final String KEY_DOMAIN = "domain";
    /**
     * Bundle key read only for SERVICE; its string goes to getCSMap, and a null bundle passes null
     * instead.
     */
    public static final String KEY_INCLUDE_NAME = "includeName";

    /**
     * 用浏览器打开悬浮窗菜单的页面
     *
     * @param bundle 菜单链接url和角色信息
     */
    public static void openBrowser(Activity activity, Bundle bundle) {
        WebViewUtil.openBrowser(activity, parseUrl(GM99WebParamsWrapper.getFloatViewMenuMap(activity, bundle)));
    }

    public static void openWebView(Activity activity, WebViewUtil.WebType type, Bundle bundle) {
        Map<String, Object> map;
        switch (type) {
            case FLOATVIEW_MENU:
                map = GM99WebParamsWrapper.getFloatViewMenuMap(activity, bundle);
                break;
            case ACCOUNT:
                map = GM99WebParamsWrapper.getUserCenterMap(activity);
                break;
            case UPDATE:
                map = GM99WebParamsWrapper.getUpdateMap(activity);
                break;
            case FAQ:
                map = GM99WebParamsWrapper.getFAQMap(activity);
                break;
            case SERVICE:
                map = GM99WebParamsWrapper.getCSMap(activity, bundle == null ? null : bundle.getString(KEY_INCLUDE_NAME));
                break;
            case CHATVIP:
                map = GM99WebParamsWrapper.getChatInfo(activity, bundle == null ? null : bundle.getString(KEY_DOMAIN));
                break;
            case AUTOCHAT:
                map = GM99WebParamsWrapper.getAutoOnlineChatInfo(activity);
                break;
            case RECHARGE:
                map = GM99WebParamsWrapper.getRechargeMap(activity);
                break;
            case FIND_PWD:
                map = GM99WebParamsWrapper.getRetrievePasswordMap();
                break;
            // A page type with no case here only logs a warning and returns, so nothing is opened.
            default:
                LogHelper.w(TAG, "openWebView no page for type = " + type);
                return;
        }
        WebViewUtil.openWebView(activity, parseUrl(map));
    }

    private static String parseUrl(Map<String, Object> map) {
        // url is removed from this copy, so the caller's map keeps its url entry.
        Map<String, Object> params = new HashMap<String, Object>(map);
        Object url = params.remove("url");
        // A map with no url entry gets an empty base address.
        return WebViewUtil.parseMap2URL(url == null ? "" : url.toString(), params);
    }
}
