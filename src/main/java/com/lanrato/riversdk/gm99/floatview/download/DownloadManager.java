/*
 * Downloads the floating-window icons: one task for the SDK icon and one for each function entry,
 * queued, then popped and run on a shared thread pool. Two counters start at the task count. Each
 * success decrements both, while each failure decrements only the finish counter. When the finish
 * counter reaches zero the stored FinishCallback fires, and isDownloadSuccess then reports whether
 * the success counter also reached zero.
 */
package com.lanrato.riversdk.gm99.floatview.download;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.StringVerifyUtil;
import com.lanrato.riversdk.gm99.floatview.download.model.DownloadInfo;
import com.lanrato.riversdk.gm99.floatview.download.model.DownloadTask;
import com.lanrato.riversdk.gm99.floatview.model.FunctionInfo;
import com.lanrato.riversdk.gm99.floatview.model.MenuFunctionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManager {

    public final static String TAG = "DownloadManager";
    private static volatile DownloadManager instance = null; //声明成 volatile

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (null == instance) { //双重检测机制
            synchronized (DownloadManager.class) { //同步锁
                if (null == instance) {
                    instance = new DownloadManager();
                }
            }
        }

        return instance;
    }

    private AtomicInteger mSuccessFlag = new AtomicInteger(0);//记录待下载成功的任务数
    private AtomicInteger mFinishFlag = new AtomicInteger(0); //记录待执行完成的任务数

    /**
     * Created with the singleton and reused by every download call.
     */
    private QueueManager mQueueManager = new QueueManager();
    private DownloadThreadPoolManager mThreadPoolManager = new DownloadThreadPoolManager();

    public void download(Context context, FunctionInfo functionInfo, FinishCallback callback) {
        // A missing or empty function list ends the call before the callback is stored, so
        // FinishCallback is not called for it.
        if (null == functionInfo || functionInfo.getFunction_lists() == null ||
                functionInfo.getFunction_lists().size() == 0) {
            LogHelper.i(TAG, "download functionInfo is null");
            return;
        }

        LogHelper.i(TAG, "download functionInfo = " + functionInfo.toString());

        if (null == mThreadPoolManager || null == mQueueManager) {
            return;
        }

        // Replaces any earlier callback, so if a second download starts before the first finishes,
        // only the newest callback is notified.
        this.mCallback = callback;

        // 添加图标下载任务
        List<DownloadInfo> downloadInfoList = getIconUrlList(functionInfo);
        DownloadTask downloadTask;
        for (DownloadInfo downloadInfo : downloadInfoList) {
            downloadTask = new DownloadTask(downloadInfo);
            mQueueManager.add(downloadTask);
        }

        // Both counters are set before any task runs, so no completion decrements a stale value.
        // Example: an SDK icon plus two functions gives 3 for both; one failure leaves success at
        // 1 and finish at 0, so the callback fires and isDownloadSuccess returns false.
        if (mQueueManager.getQueueSize() > 0) {
            //最关键是初始化判断依赖标识
            mSuccessFlag.set(mQueueManager.getQueueSize());
            mFinishFlag.set(mQueueManager.getQueueSize());
        }

        // Drains the queue on the calling thread; each task is given the pool and queue and
        // reports back through the callback below.
        while (mQueueManager.getQueueSize() > 0) {
            LogHelper.i(TAG, "download queue size = " + mQueueManager.getQueueSize());
            DownloadTask task = mQueueManager.pop();
            LogHelper.i(TAG, "download task hasCode = " + task.hashCode());
            task.execute(context, mThreadPoolManager, mQueueManager, new DownloadTask.DownloadCallback() {

                @Override
                public void onSuccess() {
                    updateSuccessFlag();
                    updateTaskFlag();
                }

                @Override
                public void onFailure() {
                    updateTaskFlag();
                }
            });
        }

    }

    /**
     * Synchronized on the manager together with updateTaskFlag and isDownloadSuccess, so none of
     * them sees the counters mid-update; the logged value is the one before the decrement.
     */
    public synchronized void updateSuccessFlag() {
        if(null != mSuccessFlag){
            LogHelper.i(TAG, "updateSuccessFlag mSuccessFlag = " + mSuccessFlag.get());
            mSuccessFlag.getAndDecrement();
        }
    }

    public synchronized void updateTaskFlag() {
        if(null != mFinishFlag){
            LogHelper.i(TAG, "updateTaskFlag mFinishFlag = " + mFinishFlag.get());
            mFinishFlag.getAndDecrement();
            // The callback runs on whichever thread calls updateTaskFlag for the last completion.
            if (0 == mFinishFlag.get() && mCallback != null) {
                mCallback.onFinished();
            }
        }
    }

    /**
     * 是否全部下载成功
     * @return true：全部下载成功，false：存在下载失败或未完成的任务
     */
    public synchronized boolean isDownloadSuccess() {
        // A null counter counts as success.
        return mSuccessFlag == null || mSuccessFlag.get() == 0;
    }

    /* 获取图标下载集合 */
    private List<DownloadInfo> getIconUrlList(FunctionInfo functionInfo) {
        List<DownloadInfo> iconUrls = new ArrayList<>();

        if (null == functionInfo) {
            return iconUrls;
        }

        // The SDK icon is added only when its URL is non-empty, whereas function icons are added
        // without that check.
        if (StringVerifyUtil.isNotEmpty(functionInfo.getSdk_icon())) {
            iconUrls.add(new DownloadInfo("sdk_icon", functionInfo.getSdk_icon()));
        }

        if (null != functionInfo.getFunction_lists() && functionInfo.getFunction_lists().size() > 0) {
            for (int i = 0; i < functionInfo.getFunction_lists().size(); i++) {
                MenuFunctionInfo info = functionInfo.getFunction_lists().get(i);
                // Pairs each function's name with its icon URL, as sdk_icon is paired with its
                // icon above.
                iconUrls.add(new DownloadInfo(info.getFUNCTION_NAME(), info.getFUNCTION_ICON()));
            }
        }

        return iconUrls;
    }

    private FinishCallback mCallback = null;

    public interface FinishCallback {
        void onFinished();
    }
}
