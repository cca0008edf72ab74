/*
 * A WebView that enables JavaScript, keeps link navigation inside itself, mirrors page loading
 * into an optional ProgressBar, reports scroll direction to a callback and serves HTML file inputs
 * through a chooser Activity. The chooser takes two steps. onShowFileChooser stores the page's
 * ValueCallback and starts the chooser, and the host Activity must forward its onActivityResult
 * here so the stored callback receives the chosen Uris. onDestroy drops the chrome client and
 * every held reference, after which no progress, scroll or chooser events are delivered.
 */
package com.lanrato.riversdk.core.webveiew;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.webveiew.view.IExtendView;

public class SDKWebView extends WebView {
    public static final String TAG = "SDKWebView";

    /**
     * 网页选择文件时startActivityForResult的请求码
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 0x5001;

    /**
     * Both methods fire on vertical changes only; a scroll that is only horizontal calls neither.
     */
    public interface WebviewScroolCallback {
        void onScrollDown();

        void onScrollUp();
    }

    /**
     * Used only to start the chooser Activity; cleared in onDestroy.
     */
    private Activity mActivity;
    private ProgressBar mProgressBar;
    private WebviewScroolCallback mScroolCallback;
    private IExtendView mExtendView;
    /**
     * At most one pending page callback is held, and it is answered either with a result or with
     * null.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    public SDKWebView(Activity activity, ProgressBar progressBar) {
        super(activity);
        mActivity = activity;
        mProgressBar = progressBar;

        // Needed for pages that run script, including the objects injected from SDKJSMethod
        // subclasses.
        getSettings().setJavaScriptEnabled(true);
        //页面内跳转留在本WebView中
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new SDKWebChromeClient());
    }

    public void setWebviewScroolCallback(WebviewScroolCallback callback) {
        mScroolCallback = callback;
    }

    public void setExtendView(IExtendView extendView) {
        mExtendView = extendView;
    }

    public void load(String url) {
        loadUrl(url);
    }

    /**
     * 内容往下滚(scrollY变大)为onScrollDown，往上滚为onScrollUp
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScroolCallback == null) {
            return;
        }
        // When t equals oldt, for example a scroll that is only horizontal, neither callback is
        // called.
        if (t > oldt) {
            mScroolCallback.onScrollDown();
        } else if (t < oldt) {
            mScroolCallback.onScrollUp();
        }
    }

    /**
     * 把文件选择的结果交回网页
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so the host can forward every result; host Activities
        // must therefore not reuse FILE_CHOOSER_REQUEST_CODE for their own requests.
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || mFilePathCallback == null) {
            return;
        }
        // parseResult gives null when the chooser was cancelled, which tells the page that nothing
        // was picked.
        mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        // Cleared after answering because each WebView file callback may be answered only once.
        mFilePathCallback = null;
    }

    public void onDestroy() {
        // Removing the chrome client stops the progress and chooser callbacks, which would
        // otherwise use the fields cleared below.
        setWebChromeClient(null);
        mFilePathCallback = null;
        mScroolCallback = null;
        mExtendView = null;
        mProgressBar = null;
        mActivity = null;
    }

    private class SDKWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mProgressBar == null) {
                return;
            }
            // Example: progress 42 shows the bar at 42; progress 100 hides it until the next load
            // reports less than 100.
            if (newProgress >= 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            //上一次未返回的选择先取消
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            // Replaces the previous callback only after it has been answered above.
            mFilePathCallback = filePathCallback;
            try {
                // Returning true tells the WebView the callback will be answered; if no Activity
                // can handle the intent, the callback is dropped and false hands the request back
                // to the WebView.
                mActivity.startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                LogHelper.e(TAG, "onShowFileChooser error:" + e.toString());
                mFilePathCallback = null;
                return false;
            }
            return true;
        }
    }
}
