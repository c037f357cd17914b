/*
 * Runnable base whose run passes null to doTask. Subclasses implement doTask and can read name and
 * the volatile running flag, which stop clears.
 */
package com.quarelor.comm.thread;

/**
 * 线程池任务：run 时以空参数调用 doTask
 */
public abstract class ThreadPoolTask<T> implements Runnable {
    protected final String name;
    protected volatile boolean running = true;

    public ThreadPoolTask(String name) {
        this.name = name;
    }

    @Override
    public void run() {
        doTask(null);
    }

    public void stop() {
        running = false;
    }

    public abstract void doTask(T parameter);
}
