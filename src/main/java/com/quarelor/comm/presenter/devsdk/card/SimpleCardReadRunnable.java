/*
 * Base card reader thread over a serial port. openSerialPort opens the port at the stored path and
 * baud rate, sets mReading and starts the thread. Subclasses call run() here first to fetch the
 * port's streams, then loop while mReading holds. closeSerialPort clears the flag, interrupts the
 * thread and closes the port.
 */
package com.quarelor.comm.presenter.devsdk.card;

import android.util.Log;

import android_serialport_api.SerialPort;

import com.quarelor.comm.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SimpleCardReadRunnable extends Thread {
    public static final String TAG = SimpleCardReadRunnable.class.getSimpleName();
    /**
     * 十六进制
     */
    public static final String HEX_STRING = "0123456789ABCDEF";
    /**
     * 串口
     */
    public SerialPort mSerialPort = null;
    /**
     * 向串口发送数据
     */
    public OutputStream outputStream = null;
    /**
     * 接收串口数据
     */
    public InputStream inputStream = null;
    /**
     * 读卡回调
     */
    public OnCardReadingListener mOnCardReadingListener;
    /**
     * 是否继续读数据
     */
    public volatile boolean mReading;
    /**
     * 串口文件路径
     */
    private String mSerialPortFilePath;
    /**
     * Passed to the SerialPort constructor, together with the path, in openSerialPort.
     */
    private int mSerialPortBaudRate;

    public SimpleCardReadRunnable(String serialPortFilePath, int serialPortBaudRate) {
        mSerialPortFilePath = serialPortFilePath;
        mSerialPortBaudRate = serialPortBaudRate;
    }

    public void setOnCardReadingListener(OnCardReadingListener onCardReadingListener) {
        mOnCardReadingListener = onCardReadingListener;
    }

    /**
     * Has effect only if called before the thread runs, since run() fetches the streams once.
     */
    public void setSerialPort(SerialPort serialPort) {
        this.mSerialPort = serialPort;
    }

    @Override
    public void run() {
        Logger.logI(TAG, "开启读卡器");
        // With no port, both streams stay null, and subclasses that read them hit exceptions on
        // each poll.
        if (mSerialPort != null) {
            outputStream = mSerialPort.getOutputStream(); // 给串口发送数据
            inputStream = mSerialPort.getInputStream(); // 接收串口数据
        }
    }

    public void openSerialPort() {
        Logger.logI(TAG, "openSerialPort");
        if (mSerialPortFilePath != null && !mSerialPortFilePath.isEmpty()) {
            try {
                this.mSerialPort = new SerialPort(new File(mSerialPortFilePath), mSerialPortBaudRate, 0);
                // Daemon status must be set before start(), and mReading must be true before it,
                // or the loop would exit at once.
                this.setDaemon(true);

                mReading = true;

                // A Thread starts only once, so a second call on the same instance throws
                // IllegalThreadStateException, which is not caught here.
                start();
            } catch (SecurityException e) {
                // On failure the thread is not started and mReading stays false.
                e.printStackTrace();
                Logger.logE(TAG, "打开串口失败, SecurityException");
            } catch (IOException e) {
                e.printStackTrace();
                Logger.logE(TAG, "打开串口失败, IOException");
            }
        } else {
            Logger.logE(TAG, "打开串口失败, 非法路径");
        }
    }

    public void closeSerialPort() {
        Log.i(TAG, "closeSerialPort");

        // Clearing the flag stops the subclass loops at their next check, and interrupting ends a
        // pending sleep early.
        mReading = false;
        interrupt();

        if (mSerialPort != null) {
            mSerialPort.close();
            mSerialPort = null;
        }
    }

}
