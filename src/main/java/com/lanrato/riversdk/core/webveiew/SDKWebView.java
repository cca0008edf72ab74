package com.lanrato.riversdk.core.webveiew;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lanrato.riversdk.core.webveiew.view.IExtendView;

public class SDKWebView extends WebView {

    public interface WebviewScroolCallback {
        void onScrollDown();

        void onScrollUp();
    }

    private ProgressBar mProgressBar;
    private WebviewScroolCallback mScroolCallback;
    private IExtendView mExtendView;

    public SDKWebView(Activity activity, ProgressBar progressBar) {
        super(activity);
        mProgressBar = progressBar;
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

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }
}
