/*
 * Process-wide singleton that links face detection to the sensor reader. setFaceSize and
 * setTemperatureFaceDataType store the latest face box and processing mode, which Mlx90640Class's
 * reader thread reads on every frame. initApolloEngine replaces the reader on a pool thread,
 * setFlirStreamImageNull stops it, and the reader reports room measurement times back through
 * setRoomTemperatureTime.
 */
package com.dalnetor.edu.mj.utils;

import com.quarelor.comm.BaseAppContext;
import com.quarelor.comm.codec.binary.StringUtils;
import com.quarelor.comm.thread.ThreadPoolManager;
import com.quarelor.comm.thread.ThreadPoolTask;

import java.io.File;

public class TemperatureHelper {

    private static volatile TemperatureHelper Singleton;

    /**
     * A single object that setFaceSize changes in place; volatile covers only the reference, not
     * its fields.
     */
    private volatile MlxSimple.TemperatureFace mTemperatureFace = new MlxSimple.TemperatureFace();

    /**
     * When true, each setFaceSize call clears the isFast flag that makes the reader skip faces.
     */
    private boolean isCheckFastMove = false;

    private float baseTemperature = 36.0F;

    /**
     * The current reader. It is replaced only when a device file is found, and
     * setFlirStreamImageNull stops it but keeps the reference.
     */
    Mlx90640Class mTemperatureServiceClz = null;

    private long setRoomTemperatureTime = 0;

    /**
     * Stays 0 until set; the reader processes faces only for types 2 and 3.
     */
    private int dataType = 0;

    public static TemperatureHelper getInstance() {
        if (Singleton == null) {
            synchronized (TemperatureHelper.class) {
                if (Singleton == null) {
                    Singleton = new TemperatureHelper();
                }
            }
        }
        return Singleton;
    }

    public MlxSimple.TemperatureFace getTemperatureFace() {
        return mTemperatureFace;
    }

    /**
     * Runs on a pool thread. Any running reader is stopped first, the calibration database is
     * opened, and nothing starts unless the sensor node (system property mlx90640.device, default
     * /dev/mlx90640-i2c) exists. The listener is attached after start, and the reader's first
     * callback waits for its 3 s warm-up.
     */
    public void initApolloEngine(final TemperatureListener listener) {
        // Reset at once on the caller's thread, before the pool task runs.
        setRoomTemperatureTime = 0;
        ThreadPoolManager.postShortTask(new ThreadPoolTask("initApolloEngine") {
            @Override
            public void doTask(Object parameter) {
                try {
                    // Tells the previous reader's loop to end before a new instance is created for
                    // the same device.
                    setFlirStreamImageNull();
                    DatabaseManager.getInstance().init(BaseAppContext.getInstance());

                    String devicePath = System.getProperty("mlx90640.device", "/dev/mlx90640-i2c");
                    File deviceFile = new File(devicePath);
                    if (deviceFile.exists()) {
                        mTemperatureServiceClz = new Mlx90640Class(deviceFile);
                        mTemperatureServiceClz.start();
                        mTemperatureServiceClz.setTemperatureListener(listener);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * setStreamImageNull already stops the thread, so the stop() call that follows finds none.
     */
    public void setFlirStreamImageNull() {
        try {
            if (mTemperatureServiceClz != null) {
                mTemperatureServiceClz.setStreamImageNull();
                mTemperatureServiceClz.stop();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void setRoomTemperatureTime(long currentTimeMillis) {
        this.setRoomTemperatureTime = currentTimeMillis;
    }

    public int getTemperatureFaceDataType() {
        return dataType;
    }

    public void setTemperatureFaceDataType(int type) {
        this.dataType = type;
    }

    /***
     * 记录最新的人脸位置和大小,只有存在人脸id时才刷新时间戳
     */
    public void setFaceSize(final String faceId, final int x, final int y, int width, final int height) {

        if (isCheckFastMove) {
            mTemperatureFace.isFast = false;
        }

        mTemperatureFace.faceWidth = width;
        mTemperatureFace.faceId = faceId;
        mTemperatureFace.x = x;
        mTemperatureFace.y = y;

        // A report with an empty id still updates the box but not ts. If the width stays 0 for
        // more than 20 s, the reader switches to room measurement.
        if (!StringUtils.isEmpty(faceId)) {
            mTemperatureFace.ts = System.currentTimeMillis();
        }
    }
}
