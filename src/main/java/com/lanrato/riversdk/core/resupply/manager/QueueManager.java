/*
 * Holds pending resupply tasks in insertion order. Every method synchronizes on the instance, so
 * adds, removes and size reads from different threads do not interleave.
 */
package com.lanrato.riversdk.core.resupply.manager;

import com.lanrato.riversdk.core.resupply.model.ResupplyTask;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 补单任务队列，任务在不同线程中加入和移除
 */
public class QueueManager {

    /**
     * Being a set, a task already present by equals is not added twice; add ignores null.
     */
    private final Set<ResupplyTask> mQueue = new LinkedHashSet<ResupplyTask>();

    public synchronized void add(ResupplyTask task) {
        if (task != null) {
            mQueue.add(task);
        }
    }

    public synchronized void remove(ResupplyTask task) {
        mQueue.remove(task);
    }

    public synchronized int getQueueSize() {
        return mQueue.size();
    }
}
