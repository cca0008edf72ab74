/*
 * A FrameLayout overlay bound to one SDKWebView. Its abstract lifecycle methods match
 * IActivityPresenter, so the host forwards Activity events to it. show and hide only switch its
 * visibility.
 */
package com.lanrato.riversdk.core.webveiew.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.lanrato.riversdk.core.webveiew.SDKWebView;

/**
 * 网页上层的扩展视图，由调用方按类名传给WebViewActivity，子类提供(Activity, SDKWebView)构造方法
 */
public abstract class IExtendView extends FrameLayout {

    /**
     * Set once by the constructor; subclasses use it to act on the page below.
     */
    protected SDKWebView mWebView;

    public IExtendView(Activity activity, SDKWebView webView) {
        super(activity);
        mWebView = webView;
    }

    public abstract void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * 网页向下滚动时显示
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * 网页向上滚动时隐藏
     */
    public void hide() {
        // GONE rather than INVISIBLE, so the hidden overlay also takes no layout space.
        setVisibility(GONE);
    }
}
