/*
 * Shows a web page inside an activity whose parts are picked through intent extras: a web view
 * subclass, an overlay view, a JavaScript bridge object and a lifecycle presenter. Each part is
 * built by reflection from a class path; the web view falls back to a plain SDKWebView, and the
 * other parts stay null when not supplied. onCreate builds the views, then the bridge, then the
 * presenter, fires the WEBVIEW show callback and loads the URL. Later lifecycle events go to
 * whichever of the web view, presenter and overlay exist. Scroll events from the web view show or
 * hide the overlay.
 */
package com.lanrato.riversdk.core.webveiew;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ReflectUtil;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringVerifyUtil;
import com.lanrato.riversdk.core.activity.BaseActivity;
import com.lanrato.riversdk.core.callback.BaseCallback;
import com.lanrato.riversdk.core.callback.SDKCallbackInstance;
import com.lanrato.riversdk.core.presenter.IActivityPresenter;
import com.lanrato.riversdk.core.webveiew.model.SDKJSMethod;
import com.lanrato.riversdk.core.webveiew.view.IExtendView;

public class WebViewActivity extends BaseActivity implements SDKWebView.WebviewScroolCallback {
    public static final String TAG = "WebViewActivity";

    public static final String URL = "URL";
    public static final String WEBVIEW_PATH = "WEBVIEW_PATH";
    public static final String ACTIVITY_PRESENTER_CLASS_PATH = "ACTIVITY_PRESENTER_CLASS_PATH";
    public static final String JS_METHOD_CLASS_PATH = "JS_METHOD_CLASS_PATH";
    public static final String INJECT_OBJECT_NAME = "INJECT_OBJECT_NAME";

    public static final String EXTEND_VIEW_PATH = "EXTEND_VIEW_PATH";

    protected FrameLayout mContentView;
    protected ProgressBar mProgressBar;
    protected SDKJSMethod mSdkJsMethod;
    protected SDKWebView mSDKWebView;
    protected IActivityPresenter mActivityPresenter;
    protected IExtendView mExtendView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.e(TAG, "onCreate");

        // The layout is found by name at runtime and must contain a FrameLayout "fl_content" and a
        // ProgressBar "pb_progress", which initView looks up and casts.
        setContentView(ResourceUtils.getLayoutId(this, "r1_plat_core_view_webview_activity"));
        // initView must run first because initData attaches the bridge to mSDKWebView, which
        // initView creates.
        initView();
        initData();
        initActivityPresenter();
        showCallback();
        // If no URL was passed, loadUrl calls finish(), but that only schedules closing, so the
        // presenter and overlay onCreate calls below still run.
        loadUrl();

        if (mActivityPresenter != null) {
            mActivityPresenter.onCreate(this);
        }
        if (mExtendView != null) {
            mExtendView.onCreate(this);
        }
    }

    private void initView() {
        mContentView = (FrameLayout) findViewById(ResourceUtils.getResourceId(this, "fl_content"));
        // The progress bar is looked up before the web view is built because it is passed to the
        // web view's constructor.
        mProgressBar = (ProgressBar) findViewById(ResourceUtils.getResourceId(this, "pb_progress"));

        mSDKWebView = createWebView(getIntent().getStringExtra(WEBVIEW_PATH));
        mSDKWebView.setWebviewScroolCallback(this);
        mContentView.addView(mSDKWebView);

        // The overlay is built after the web view because its constructor receives mSDKWebView.
        // Added to the FrameLayout second, it is drawn above the page.
        createExtendView(getIntent().getStringExtra(EXTEND_VIEW_PATH));
        if (mExtendView != null) {
            mSDKWebView.setExtendView(mExtendView);
        }
    }

    /**
     * A custom class must have an (Activity, ProgressBar) constructor and be an SDKWebView. With
     * an empty path or no object from ReflectUtil, the default SDKWebView is used, so this never
     * returns null.
     */
    private SDKWebView createWebView(String path) {
        if (StringVerifyUtil.isNotEmpty(path)) {
            Class[] parameterTypes = new Class[]{Activity.class, ProgressBar.class};
            Object[] parameters = new Object[]{this, mProgressBar};
            Object objectInstance = ReflectUtil.getObject(path, parameterTypes, parameters);
            if (objectInstance != null) {
                return (SDKWebView) objectInstance;
            }
        }
        return new SDKWebView(this, mProgressBar);
    }

    /**
     * With an empty path or no object from reflection, mExtendView stays null, and every later use
     * checks for that.
     */
    private void createExtendView(String path) {
        if (StringVerifyUtil.isNotEmpty(path)) {
            Class[] parameterTypes = new Class[]{Activity.class, SDKWebView.class};
            Object[] parameters = new Object[]{this, mSDKWebView};
            Object objectInstance = ReflectUtil.getObject(path, parameterTypes, parameters);
            if (objectInstance != null) {
                mExtendView = (IExtendView) objectInstance;
                if (mContentView != null) {
                    mContentView.addView(mExtendView);
                }
            }
        }
    }

    /**
     * Protected so a subclass can change how the bridge is set up. The bridge is created when
     * either extra is non-empty. WebViewUtil.openWebView passes empty strings for both, so pages
     * it opens get no bridge.
     */
    protected void initData() {
        String jsPackageName = getIntent().getStringExtra(JS_METHOD_CLASS_PATH);
        String injectObjetName = getIntent().getStringExtra(INJECT_OBJECT_NAME);
        if (StringVerifyUtil.isNotEmpty(jsPackageName) || StringVerifyUtil.isNotEmpty(injectObjetName)) {
            Object objectInstance = ReflectUtil.getObject(jsPackageName);
            if (objectInstance != null) {
                mSdkJsMethod = (SDKJSMethod) objectInstance;
                // The bridge is given the activity and web view before it is registered, so page
                // calls can reach both.
                mSdkJsMethod.setActivity(this);
                mSdkJsMethod.setWebView(mSDKWebView);
                // Page JavaScript reaches the bridge under the name from INJECT_OBJECT_NAME.
                mSDKWebView.addJavascriptInterface(mSdkJsMethod, injectObjetName);
            }
        }
    }

    private void initActivityPresenter() {
        String path = getIntent().getStringExtra(ACTIVITY_PRESENTER_CLASS_PATH);
        if (StringVerifyUtil.isNotEmpty(path)) {
            Object objectInstance = ReflectUtil.getObject(path);
            if (objectInstance != null) {
                mActivityPresenter = (IActivityPresenter)objectInstance;
            }
        }
    }

    private void loadUrl() {
        // An empty or missing URL closes the activity without loading anything.
        String url = getIntent().getStringExtra(URL);
        LogHelper.i(TAG, "loadUrl url = " + url);
        if (StringVerifyUtil.isEmpty(url)) {
            finish();
            return;
        }

        if (mSDKWebView != null) {
            mSDKWebView.load(url);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogHelper.e(TAG, "onStart");

        if (mActivityPresenter != null) {
            mActivityPresenter.onStart(this);
        }
        if (mExtendView != null) {
            mExtendView.onStart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogHelper.e(TAG, "onResume");

        // The web view is resumed here and paused in onPause, tied to the activity's visibility.
        if (mSDKWebView != null) {
            mSDKWebView.onResume();
        }

        if (mActivityPresenter != null) {
            mActivityPresenter.onResume(this);
        }
        if (mExtendView != null) {
            mExtendView.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogHelper.e(TAG, "onPause");

        if (mSDKWebView != null) {
            mSDKWebView.onPause();
        }

        if (mActivityPresenter != null) {
            mActivityPresenter.onPause(this);
        }
        if (mExtendView != null) {
            mExtendView.onPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogHelper.e(TAG, "onStop");

        if (mActivityPresenter != null) {
            mActivityPresenter.onStop(this);
        }
        if (mExtendView != null) {
            mExtendView.onStop(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogHelper.e(TAG, "onRestart");

        if (mActivityPresenter != null) {
            mActivityPresenter.onRestart(this);
        }
        if (mExtendView != null) {
            mExtendView.onRestart(this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogHelper.e(TAG, "onDestroy");

        // The dismiss callback pairs with showCallback in onCreate, so each shown activity reports
        // one show and one dismiss.
        dissmissCallback();

        if (mSDKWebView != null) {
            // Child views are removed before the web view is destroyed. The fields are then
            // cleared so later lifecycle calls skip the web view.
            mSDKWebView.removeAllViews();
            mSDKWebView.onDestroy();
            mSDKWebView.destroy();
        }
        mSDKWebView = null;
        mProgressBar = null;

        // By this point the web view is destroyed and the field is null, so the presenter and
        // overlay must not use it here.
        if (mActivityPresenter != null) {
            mActivityPresenter.onDestroy(this);
        }
        if (mExtendView != null) {
            mExtendView.onDestroy(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history, and only when there is none left does it close the
        // activity.
        if (mSDKWebView != null && mSDKWebView.canGoBack()) {
            mSDKWebView.goBack();
        } else {
            finish();
        }
    }

    private void showCallback() {
        // The WEBVIEW callback is fetched from the shared SDKCallbackInstance singleton on each
        // call and may be null when none is registered.
        BaseCallback baseCallback = SDKCallbackInstance.getInstance().getCallback(SDKCallbackInstance.SDKCallbackType.WEBVIEW);
        if (baseCallback != null) {
            baseCallback.onViewShow();
        }
    }

    private void dissmissCallback() {
        BaseCallback baseCallback = SDKCallbackInstance.getInstance().getCallback(SDKCallbackInstance.SDKCallbackType.WEBVIEW);
        if (baseCallback != null) {
            baseCallback.onViewDismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.e(TAG, "onActivityResult");

        super.onActivityResult(requestCode, resultCode, data);

        // The web view gets the result first, then the presenter and the overlay, each only if
        // present.
        if (mSDKWebView != null) {
            mSDKWebView.onActivityResult(this, requestCode, resultCode, data);
        }

        if (mActivityPresenter != null) {
            mActivityPresenter.onActivityResult(this, requestCode, resultCode, data);
        }
        if (mExtendView != null) {
            mExtendView.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogHelper.e(TAG, "onConfigurationChanged");
    }

    @Override
    public void onScrollDown() {
        // A downward scroll reveals the overlay and an upward scroll hides it. Without an overlay,
        // both do nothing.
        if (mExtendView != null) {
            mExtendView.show();
        }
    }

    @Override
    public void onScrollUp() {
        if (mExtendView != null) {
            mExtendView.hide();
        }
    }
}
