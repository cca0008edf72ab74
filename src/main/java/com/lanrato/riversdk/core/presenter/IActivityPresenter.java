/*
 * Declares lifecycle hooks that mirror the Activity callbacks plus onActivityResult, each taking
 * the Activity concerned, so behaviour can be attached without subclassing that Activity.
 */
package com.lanrato.riversdk.core.presenter;

import android.app.Activity;
import android.content.Intent;

/**
 * 由调用方按类名传给WebViewActivity，随Activity的生命周期被调用
 */
public interface IActivityPresenter {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
