/*
 * Runs form requests one after another on a single shared background thread, in the order post is
 * called. post returns the Runnable that HttpClient.task built, the same object that was queued.
 */
package com.quarelor.comm.net;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单线程依次执行的表单请求，返回所执行的任务
 */
public class SingleHttpClient {
    private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor();

    public static Runnable post(String url, Map<String, String> params, Map<String, File> files,
                                HttpClientResponseHandler handler) {
        Runnable task = HttpClient.task(url, params, files, handler);
        SINGLE.execute(task);
        return task;
    }
}
