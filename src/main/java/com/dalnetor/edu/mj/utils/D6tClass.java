/*
 * Polls temperature readings from a native library on a background worker and keeps the newest
 * array for callers to read. The "d6t" library loads once, when the class is first used. onCreate
 * checks the device file, runs the native initialisation and submits the read loop. restartRun
 * submits the loop again after setFlag(true) has stopped it. The loop and the getters share the
 * d6tTo field, which the loop replaces with a new array on each pass.
 */
package com.dalnetor.edu.mj.utils;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Description: dt6类
 */


public class D6tClass {

    private final String TAG = D6tClass.class.getSimpleName();
    private File device;
    private D6tClass mD6tClassClass;
    private ExecutorService mThreadPool;
    private ReadThread mReadThread;
    /**
     * Starts as 17 zeros and is then swapped for whatever array the native call returns, so its
     * length afterwards follows the native side.
     */
    private float[] d6tTo = new float[17];
    private int d6tNum = 1;
    private volatile boolean isInterrupted = false;

    static {
        System.loadLibrary("d6t");
    }

    public D6tClass(File device) {
        this.device = device;
        // A single-thread executor runs submitted loops one after another, so a second submission
        // waits until the running loop ends.
        mThreadPool = Executors.newSingleThreadExecutor();
        mReadThread = new ReadThread();
    }

    /**
     * description: 启动线程开始读取温湿度数据
     */
    public void restartRun(){
        isInterrupted = false;
        if (mReadThread != null) {
            mThreadPool.execute(mReadThread);
        } else {
            mReadThread = new ReadThread();
            mThreadPool.execute(mReadThread);
        }
    }

    public int onCreate() throws SecurityException, IOException {
        // Every path returns 1200; only an existing device file leads to native init and starting
        // the loop.
        int type = 1200;
        if (device == null) {
            return 1200;
        }
        if (device.exists()) {
            Log.v(TAG,"device.canRead():"+device.canRead()+",device.canWrite():"+device.canWrite());
            D6tWhileInit(d6tNum);
            if (mReadThread != null) {
                mThreadPool.execute(mReadThread);
            } else {
                mReadThread = new ReadThread();
                mThreadPool.execute(mReadThread);
            }
            return type;
        } else {
            Log.e(TAG,"file is not exist!");
        }
        return type;
    }

    public float[] getTemperature() {
        return d6tTo;
    }

    /**
     * jni: 返回dt6温度数据
     */
    private native float[] D6tWhile();
    /**
     * jni: 各标志位初始化
     */
    private native void D6tWhileInit(int mode);


    /**
     * description: 通过Jni循环读取D6t温度数据
     */
    private class ReadThread extends Thread {
        @Override
        public void run() {
            super.run();
            // ReadThread runs as a task on the executor's worker rather than as its own started
            // thread, so the volatile flag set by setFlag is what ends this loop.
            while (!isInterrupted() && !D6tClass.this.isInterrupted) {
                    d6tTo = D6tWhile();
            }
        }
    }

    /**
     * description: 融合应用退出时改变标志位(结束读取数据循环)
     */
    public void setFlag(boolean isInterrupted){
        this.isInterrupted = isInterrupted;
    }
    /**
     * Returns the same array reference as getTemperature.
     */
    public float[] GetD6tTo(){
        return d6tTo;
    }
}
