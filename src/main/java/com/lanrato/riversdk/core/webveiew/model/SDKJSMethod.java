/*
 * Base class for objects exposed to page script; the host supplies the Activity and the SDKWebView
 * through the setters, and subclasses reach them through the protected fields.
 */
package com.lanrato.riversdk.core.webveiew.model;

import android.app.Activity;

import com.lanrato.riversdk.core.webveiew.SDKWebView;

/**
 * 注入网页的JS接口对象，由调用方按类名传给WebViewActivity，子类以@JavascriptInterface声明方法
 */
public class SDKJSMethod {

    protected Activity mActivity;
    protected SDKWebView mWebView;

    public SDKJSMethod() {
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setWebView(SDKWebView webView) {
        mWebView = webView;
    }
}
