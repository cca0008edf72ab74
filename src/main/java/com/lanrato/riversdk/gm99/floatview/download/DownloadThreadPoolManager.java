/*
 * Wraps a fixed pool of MAX_THREAD_NUM worker threads that runs download task bodies; the pool can
 * be shut down and is rebuilt on the next task.
 */
package com.lanrato.riversdk.gm99.floatview.download;

import com.lanrato.riversdk.gm99.floatview.download.model.DownloadTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadThreadPoolManager {

    public final static String TAG="ThreadPoolManager";

    /**
     * At most three downloads run at once; further submissions wait in the pool's queue.
     */
    public final static int MAX_THREAD_NUM = 3;

    private ExecutorService mNewFixedThreadPool = null;
    // 标记线程池的停止状态
    private boolean mIsShutDown = false;

    public DownloadThreadPoolManager(){
        mNewFixedThreadPool = Executors.newFixedThreadPool(MAX_THREAD_NUM);
    }

    public void runTask(DownloadTask task){
        if(task==null || task.getTask()==null){
            return ;
        }

        // After destory, the next task recreates the pool, so shutting down is not permanent.
        if(mIsShutDown){
            mNewFixedThreadPool = Executors.newFixedThreadPool(MAX_THREAD_NUM);
            mIsShutDown = false;
        }

        if(mNewFixedThreadPool!=null
                && !mNewFixedThreadPool.isTerminated()
                && !mNewFixedThreadPool.isShutdown()){
            mNewFixedThreadPool.submit(task.getTask()); //将下载任务添加到线程池,开始下载
        }

    }

    /**
     * shutdownNow attempts to interrupt running downloads and discards tasks not yet started.
     */
    public void destory() {
        mIsShutDown = true;
        if (mNewFixedThreadPool != null) {
            mNewFixedThreadPool.shutdownNow();
        }

        mNewFixedThreadPool = null;
    }
}
