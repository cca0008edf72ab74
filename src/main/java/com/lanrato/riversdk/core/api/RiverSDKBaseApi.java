/*
 * The lifecycle contract a channel implementation gives the game: init, then the activity's
 * resume, stop and destroy events, each passed the game's activity.
 */
package com.lanrato.riversdk.core.api;

import android.app.Activity;

/**
 * 各渠道SDK对游戏提供的接口
 */
public abstract class RiverSDKBaseApi {

    public abstract void init(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);
}
