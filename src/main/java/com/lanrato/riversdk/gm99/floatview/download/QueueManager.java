/*
 * Serialises access to one DownloadQueue so that tasks can be added, inserted, popped and removed
 * from several threads. Every method locks this manager, and null tasks are ignored.
 */
package com.lanrato.riversdk.gm99.floatview.download;

import com.lanrato.riversdk.gm99.floatview.download.model.DownloadQueue;
import com.lanrato.riversdk.gm99.floatview.download.model.DownloadTask;

public class QueueManager {

    public final static String TAG = "QueueManager";

    private DownloadQueue mDownloadQueue = new DownloadQueue();

    public synchronized void add(DownloadTask model) {
        if (null == model || null == mDownloadQueue) {
            return;
        }

        mDownloadQueue.add(model);
    }

    public synchronized void insert(DownloadTask model, int position) {
        if (null == model || null == mDownloadQueue) {
            return;
        }

        mDownloadQueue.insert(model, position);
    }

    /**
     * Returns null only when the queue itself is absent; otherwise it returns whatever
     * DownloadQueue.pop gives.
     */
    public synchronized DownloadTask pop() {
        if (null == mDownloadQueue) {
            return null;
        }

        return mDownloadQueue.pop();
    }

    public synchronized void remove(DownloadTask model) {
        if (null == model || null == mDownloadQueue) {
            return;
        }

        mDownloadQueue.remove(model);
    }

    public synchronized void clear() {
        if (null != mDownloadQueue) {
            mDownloadQueue.clear();
        }
    }

    /**
     * Reading the size and a following pop are separate locked calls, so a caller looping on the
     * size, as DownloadManager does, can see the queue change in between.
     */
    public synchronized int getQueueSize() {
        if(null != mDownloadQueue){
            return mDownloadQueue.size();
        }
        return 0;
    }
}
