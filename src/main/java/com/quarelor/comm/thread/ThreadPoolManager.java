/*
 * Runs ThreadPoolTask work either on a shared cached pool, which reuses idle threads and adds new
 * ones as needed, or on the main thread.
 */
package com.quarelor.comm.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台短任务线程池与主线程投递
 */
public class ThreadPoolManager {
    private static final ExecutorService SHORT_TASK_POOL = Executors.newCachedThreadPool();

    public static void postShortTask(ThreadPoolTask task) {
        SHORT_TASK_POOL.execute(task);
    }

    public static void postMainThread(ThreadPoolTask task) {
        // A new Handler is made on each call, and the task is queued behind any work already
        // waiting on the main looper.
        new Handler(Looper.getMainLooper()).post(task);
    }
}
