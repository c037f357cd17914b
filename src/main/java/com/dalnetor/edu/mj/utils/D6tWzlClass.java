/*
 * Wraps a device file as a WenCeClass subtype that runs a background polling loop and exposes
 * stored temperature values. onCreate and restartRun submit the loop to a single-thread executor,
 * and setFlag(true) ends it within about one 300 ms pass. SplitStringToFloatTemp fills d6tTo and
 * huanjTemp from a comma-separated line, and GetD6tWzlTo and getHuanjTemp return those fields.
 */
package com.dalnetor.edu.mj.utils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Description: dt6类
 */


public class D6tWzlClass  extends WenCeClass{

    private final String TAG = D6tWzlClass.class.getSimpleName();
    private D6tWzlClass d6tWzlClass;
    private File device;
    private ExecutorService mThreadPool;
    private ReadThread mReadThread;
    /**
     * Holds up to 10240 point temperatures; slots past the last parsed value keep their earlier
     * contents.
     */
    private float[] d6tTo = new float[1024*10];
    private volatile boolean isInterrupted = false;
    private int SendFeedbackValue0;
    private int SendFeedbackValue1;
    private int SendFeedbackValue2;
    private int intdistance;
    private byte[] GetValue = new byte[1024*10];
    private byte[] GetValue2 = new byte[1024*10];
    public D6tWzlClass(File device) {
        super(device);
        this.device = device;
        mThreadPool = Executors.newSingleThreadExecutor();
        mReadThread = new ReadThread();
    }

    /**
     * description: 启动线程
     */
    public void restartRun(){
        // Clearing the flag first is needed, or the resubmitted loop would exit on its first pass.
        isInterrupted = false;
        if (mReadThread != null) {
            mThreadPool.execute(mReadThread);
        } else {
            mReadThread = new ReadThread();
            mThreadPool.execute(mReadThread);
        }
    }

    @Override
    public int onCreate() throws SecurityException, IOException {

        if (mReadThread != null) {
            mThreadPool.execute(mReadThread);
        } else {
            mReadThread = new ReadThread();
            mThreadPool.execute(mReadThread);
        }
        // Returns 1300 on every call without checking the device file.
        return 1300;
    }

    public float[] GetD6tWzlTo(){
        return d6tTo;
    }

    public int getDistance(){return intdistance;}

    /**
     * description: 每300ms循环一次,直到线程被中断或标志位结束循环
     */
    private class ReadThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Each pass only checks the stop flag and sleeps 300 ms, so setFlag(true) takes effect
            // within about 300 ms.
            while (!isInterrupted()) {
                if(isInterrupted) {
                    break;
                }
                try {
                    sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * description: 融合应用退出时改变标志位(结束读取数据循环)
     */
    public void setFlag(boolean isInterrupted){
        this.isInterrupted = isInterrupted;
    }

    public void onDestory() {
    }

    private void AccessDistance() {
    }

    /**
     * 第一个值为环境温度,其余依次为各点温度
     */
    private void SplitStringToFloatTemp(String inStr) {
        // Example: "25.1,30.2,31.0" gives huanjTemp 25.1, d6tTo[0] 30.2 and d6tTo[1] 31.0. A
        // non-numeric token throws NumberFormatException, and more than 10241 tokens overrun
        // d6tTo.
        String[] tmpVals = inStr.split(",");
        int CurTempNum = tmpVals.length -1;
        huanjTemp = Float.parseFloat(tmpVals[0]);
        for (int id=0;id<CurTempNum;id++){
            d6tTo[id] = Float.parseFloat(tmpVals[id+1]);
        }
    }

    public float getHuanjTemp(){
        return huanjTemp;
    }

    /**
     * Stays 0 until a line has been parsed.
     */
    private float huanjTemp = 0;
}
