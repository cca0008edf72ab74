/*
 * Runs the runnable of each resupply task on a fixed pool of MAX_THREAD_NUM threads; further
 * submissions wait in the pool's queue.
 */
package com.lanrato.riversdk.core.resupply.manager;

import com.lanrato.riversdk.core.resupply.model.ResupplyTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 补单线程池，最多同时执行MAX_THREAD_NUM个补单请求
 */
public class ThreadPoolManager {

    public final static int MAX_THREAD_NUM = 3;

    private final ExecutorService mThreadPool = Executors.newFixedThreadPool(MAX_THREAD_NUM);

    public void runTask(ResupplyTask task) {
        // Tasks without a runnable are skipped, and the Future from submit is not kept, so an
        // exception inside a task is not reported here.
        if (task != null && task.getTask() != null) {
            mThreadPool.submit(task.getTask());
        }
    }
}
