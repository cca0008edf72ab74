/*
 * GM99 channel implementation of the SDK API. init loads SDKInformation from the application
 * context, queries the channel state, prepares the float view singleton, then starts a resupply
 * task for every purchase saved on disk. The resume, stop and destroy hooks forward to the same
 * float view singleton. Each instance owns its resupply queue and pool, so all tasks started by
 * init share them.
 */
package com.lanrato.riversdk.gm99;

import android.app.Activity;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.api.RiverSDKBaseApi;
import com.lanrato.riversdk.core.model.SDKInformation;
import com.lanrato.riversdk.core.resupply.manager.QueueManager;
import com.lanrato.riversdk.core.resupply.manager.ThreadPoolManager;
import com.lanrato.riversdk.core.resupply.model.ResupplyPurchaseInfo;
import com.lanrato.riversdk.core.resupply.model.ResupplyTask;
import com.lanrato.riversdk.core.resupply.util.PurchaseFileUtils;
import com.lanrato.riversdk.gm99.floatview.FloatViewManager;
import com.lanrato.riversdk.gm99.utils.GM99SDKManager;

/**
 * GM99渠道的SDK接口，游戏通过RiverSDKTransfer.getRiverSDKApi("gm99")获取
 */
public class GM99SDKApi extends RiverSDKBaseApi {
    public static final String TAG = "GM99SDKApi";

    /**
     * Tracks resupply tasks that are still pending for this instance.
     */
    private final QueueManager mResupplyQueue = new QueueManager();
    /**
     * Caps concurrent resupply requests at ThreadPoolManager.MAX_THREAD_NUM.
     */
    private final ThreadPoolManager mResupplyThreadPool = new ThreadPoolManager();

    @Override
    public void init(Activity activity) {
        LogHelper.i(TAG, "init");
        SDKInformation.getInstance().init(activity.getApplicationContext());
        GM99SDKManager.getZAState(activity);

        FloatViewManager floatViewManager = FloatViewManager.getInstance();
        floatViewManager.init(activity);
        floatViewManager.download(activity, true);
        floatViewManager.getFunctionList(activity);

        // 补发保存在本地的支付
        for (ResupplyPurchaseInfo info : PurchaseFileUtils.getAllPurchaseInfo(activity)) {
            // Each saved purchase becomes one task tagged REINGAME.
            ResupplyTask task = new ResupplyTask(ResupplyTask.REINGAME, info);
            // Added before execute so the queue already counts the task while it runs.
            mResupplyQueue.add(task);
            task.execute(activity, mResupplyThreadPool, mResupplyQueue);
        }
    }

    @Override
    public void onResume(Activity activity) {
        FloatViewManager.getInstance().onResume();
    }

    @Override
    public void onStop(Activity activity) {
        FloatViewManager.getInstance().onStop();
    }

    @Override
    public void onDestroy(Activity activity) {
        FloatViewManager.getInstance().destroy();
    }
}
