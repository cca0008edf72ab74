/*
 * Downloads one remote file through Glide on a pool thread and reports the outcome through an
 * optional callback, allowing a bounded number of attempts. execute stores the context, pool
 * manager, queue manager and callback. It then does one of three things: finishes a task already
 * marked successful, gives up once the attempt count reaches MAX_RETRY_TIMES, or hands the task to
 * the pool manager. The pooled Runnable counts the attempt and calls download, which sets the
 * success flag that the next execute call checks. After destory the counters and flags are null,
 * and the getters and the Runnable check for that.
 */
package com.lanrato.riversdk.gm99.floatview.download.model;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.CommonUtils;
import com.lanrato.riversdk.common.utils.StringVerifyUtil;
import com.lanrato.riversdk.gm99.floatview.download.DownloadThreadPoolManager;
import com.lanrato.riversdk.gm99.floatview.download.QueueManager;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载任务
 */
public class DownloadTask {
    public static final String TAG = "DownloadTask";
    /**
     * This is compared with the attempt count before each run. The first execute runs at 0 and
     * leaves 1, the second runs at 1 and leaves 2, and a third execute sees 2 and reports failure,
     * so at most two downloads are attempted.
     */
    public static final int MAX_RETRY_TIMES = 2;
    public static final String FILE_DIR_NAME = "RIVER_SDK_FLOAT_VIEW";
    private DownloadInfo mDownloadInfo; //下载信息
    private AtomicInteger mRetryTimes = new AtomicInteger(0); //重试的次数
    private AtomicBoolean mIsRunning = new AtomicBoolean(false); //是否在执行任务
    private AtomicBoolean mIsSuccess = new AtomicBoolean(false);// 是否执行成功
    private Runnable mTask = null;// 具体执行： 内部提供
    /**
     * This field, the queue manager, the context and the callback are replaced on every execute
     * call and stay null until the first call passes its null checks.
     */
    private DownloadThreadPoolManager mDownloadThreadPoolManager = null;
    private QueueManager mQueueManager = null;
    private Context mContext;
    private DownloadCallback mCallback;

    public DownloadTask(DownloadInfo mDownloadInfo) {
        this.mDownloadInfo = mDownloadInfo;
    }

    public void execute(Activity context, DownloadThreadPoolManager downloadThreadPoolManager, QueueManager queueManager) {
        execute(context, downloadThreadPoolManager, queueManager, null);
    }

    public void execute(Context context, DownloadThreadPoolManager downloadThreadPoolManager, QueueManager queueManager, DownloadCallback callback) {
        // Does nothing if the context, pool manager or queue manager is null. The callback may be
        // null, as the shorter overload passes.
        if (context == null || downloadThreadPoolManager == null || queueManager == null) {
            return;
        }

        LogHelper.i(TAG, "execute task isSuccess = " + isSuccess() + " retryTimes = " + mRetryTimes);
        this.mContext = context;
        this.mCallback = callback;
        this.mDownloadThreadPoolManager = downloadThreadPoolManager;
        this.mQueueManager = queueManager;

        // A task that already succeeded is torn down and removed from the queue manager. The
        // callback gets onSuccess here, on top of the call made inside download.
        if (isSuccess()) {
            destory();
            mQueueManager.remove(this);
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }


        if (getRetryTimes() == MAX_RETRY_TIMES) {
            destory();
            mQueueManager.remove(this);
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        runTask();
    }

    private void runTask() {
        // The Runnable is built once and reused for every attempt. Only destory clears it, so a
        // later execute would build a fresh one.
        if (mTask == null) {
            mTask = new Runnable() {
                @Override
                public void run() {
                    if (mIsRunning != null) {
                        mIsRunning.set(true);
                    }

                    if (mRetryTimes != null) {
                        mRetryTimes.getAndIncrement();
                    }

                    download();
                }
            };
        }

        mDownloadThreadPoolManager.runTask(this);
    }

    private void download() {
        LogHelper.i(TAG, "download downloadInfo = " + (mDownloadInfo == null ? "null" : mDownloadInfo.toString()));
        // Without info, a file name or a URL the attempt ends here. No callback fires and the
        // success flag stays false, though the Runnable has already counted the attempt.
        if (mDownloadInfo == null || !StringVerifyUtil.isNotEmpty(mDownloadInfo.getFilename())
                || !StringVerifyUtil.isNotEmpty(mDownloadInfo.getUrl())) {
            return;
        }

        File file;
        try {
            // Integer.MIN_VALUE for both sizes is Glide's original-size marker, so the file is
            // fetched unscaled. get() blocks until the download finishes, which is why this runs
            // inside the pooled Runnable.
            file = Glide.with(mContext)
                    .load(mDownloadInfo.getUrl())
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        } catch (Exception e) {
            LogHelper.e(TAG, "download[url=" + mDownloadInfo.getUrl() + " name=" + mDownloadInfo.getFilename() + "] error = " + e);
            e.printStackTrace();
            LogHelper.i(TAG, "download[url=" + mDownloadInfo.getUrl() + " name=" + mDownloadInfo.getFilename() + "] fail!");
            if (mCallback != null) {
                mCallback.onFailure();
            }
            return;
        } catch (Throwable e) {
            LogHelper.i(TAG, "download[url=" + mDownloadInfo.getUrl() + " name=" + mDownloadInfo.getFilename() + "] fail!");
            if (mCallback != null) {
                mCallback.onFailure();
            }
            throw e;
        }

        // Success sets the success flag and clears the running flag before notifying, so the
        // callback already sees isSuccess() return true.
        if (file != null) {
            LogHelper.i(TAG, "download[url=" + mDownloadInfo.getUrl() + " name=" + mDownloadInfo.getFilename() + "] success!");
            if (mIsSuccess != null) {
                mIsSuccess.set(true);
            }

            if (mIsRunning != null) {
                mIsRunning.set(false);
            }

            if (mCallback != null) {
                mCallback.onSuccess();
            }
        } else {
            LogHelper.i(TAG, "download[url=" + mDownloadInfo.getUrl() + " name=" + mDownloadInfo.getFilename() + "] fail!");
            if (mCallback != null) {
                mCallback.onFailure();
            }
        }

    }

    public Runnable getTask() {
        return mTask;
    }

    public int getRetryTimes() {
        if (mRetryTimes == null) {
            return 0;
        }
        return mRetryTimes.get();
    }

    public boolean isRunning() {
        if (mIsRunning == null) {
            return false;
        }
        return mIsRunning.get();
    }

    public boolean isSuccess() {
        if (mIsSuccess == null) {
            return false;
        }
        return mIsSuccess.get();
    }


    public DownloadInfo getDownloadInfo() {
        return mDownloadInfo;
    }

    private String getFilePath(Context context) {
        File dir = CommonUtils.getInternalCacheDirectory(mContext, FILE_DIR_NAME);
        return dir == null ? "/sdcard/riversdk/floatview/" : dir.getAbsolutePath();

    }

    /**
     * Clears the Runnable and nulls the counters and flags. After that getRetryTimes returns 0,
     * and isSuccess and isRunning return false.
     */
    public void destory() {
        mTask = null;
        mRetryTimes = null;
        mIsSuccess = null;
        mIsRunning = null;
    }


    public interface DownloadCallback {
        void onSuccess();

        void onFailure();
    }
}
