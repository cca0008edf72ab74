/*
 * Keeps an ordered list of download tasks behind synchronized methods, so adds, inserts, removals,
 * pops and size reads from different threads each run under the instance lock. New tasks go to the
 * tail, pop takes the head, and insert places a task at a chosen position. Every mutator ignores a
 * null task.
 */
package com.lanrato.riversdk.gm99.floatview.download.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 队列管理器，用于维护任务
 */

public class DownloadQueue {
    public static final String TAG = "DownloadQueue";
    private List<DownloadTask> mDownloadQueue;
    private final Object lock = new Object();

    public DownloadQueue() {
        mDownloadQueue = new ArrayList<DownloadTask>();
        clear();
    }

    /**
     * 移除一个任务
     *
     * @param task
     * @return
     */
    public synchronized DownloadTask remove(DownloadTask task) {
        // Removal matches by equals, which DownloadTask does not define here, so only the same
        // instance is removed, and only its first occurrence if it was added twice. The argument
        // is returned whether or not it was found.
        if (task == null || mDownloadQueue == null) {
            return task;
        }

        if (mDownloadQueue.contains(task)) {
            mDownloadQueue.remove(task);
        }

        return task;
    }

    /**
     * 添加一个任务
     *
     * @param task
     */
    public synchronized void add(DownloadTask task) {
        if (task != null && mDownloadQueue != null) {
            mDownloadQueue.add(task);
        }
    }


    public synchronized void insert(DownloadTask task, int index) {
        if (task != null && mDownloadQueue != null) {
            if (mDownloadQueue.size() > 0) {
                // On an empty list the index is ignored and the task is appended. Otherwise
                // List.add(index) needs 0 <= index <= size and throws IndexOutOfBoundsException
                // outside that range, for example index 3 on a two-task list.
                mDownloadQueue.add(index, task);
            } else {
                mDownloadQueue.add(task);
            }
        }
    }


    /**
     * 弹出队首元素
     *
     * @return 获取队首元素，并移除队首元素
     */
    public synchronized DownloadTask pop() {
        if (mDownloadQueue != null && mDownloadQueue.size() > 0) {
            return mDownloadQueue.remove(0);
        }
        return null;
    }

    /**
     * 清除
     */
    public synchronized void clear() {
        if (mDownloadQueue != null) {
            mDownloadQueue.clear();
        }
    }

    /**
     * 大小
     *
     * @return
     */
    public synchronized int size() {
        if (mDownloadQueue != null) {
            return mDownloadQueue.size();
        }
        return 0;
    }
}
