/*
 * Drives a thermal sensor through the native mlx90640 library and turns its frames into room and
 * face temperature readings. The constructor opens the device node, asks the native side for a
 * device type, and fills the inherited rootReferenceTempMap with one of two tables keyed by whole
 * room degrees from -10 to 50. start() launches a ReaderThread that loops on Mlx90640While() and
 * publishes throttled copies of the frames in S_T. Depending on the face snapshot and data type
 * held by TemperatureHelper, each frame is used either to measure the room or to produce a face
 * reading through the inherited dealTemperature methods. stop() or setStreamImageNull() end the
 * loop.
 */
package com.dalnetor.edu.mj.utils;

import com.quarelor.comm.thread.ThreadTask;
import com.quarelor.comm.utils.RootCmd;

import java.io.File;

public class Mlx90640Class extends MlxSimple {

    /**
     * Holds the latest 768-element frame for other code. The reader writes into it in place with
     * System.arraycopy and never replaces the array, so holders of this reference keep seeing new
     * frames.
     */
    public static volatile float[] S_T = new float[768];

    private final String TAG = "Mlx90640Class";
    /**
     * Stays 1165 when the device file is missing, which selects the second table below. Otherwise
     * it is replaced by the value the native library reports.
     */
    private int mGetMlx90640DevType = 1165;
    /**
     * True only if the device file existed at construction; start() will not launch a reader
     * without it.
     */
    private boolean mHasInitial;
    private File mTFlie;

    static {
        // Must load before any native method below is called; if the library is missing, the first
        // use of the class throws.
        System.loadLibrary("mlx90640");
    }

    public Mlx90640Class(final File TFlie) {
        super();
        System.out.println("new Mlx90640Class");
        mTFlie = TFlie;
        // Makes the node readable and writable by all through a root shell command; it is issued
        // before the existence check below.
        RootCmd.execRootCmd("chmod 666 " + mTFlie.getAbsolutePath());
        mHasInitial = TFlie.exists();
        if (mHasInitial) {
            // The native init runs before the device type query and before any frame read, which
            // is why both and the reader thread depend on mHasInitial.
            Mlx90640WhileInit();
            mGetMlx90640DevType = GetMlx90640DevType();
        }

        // Device type 1177 gets its own reference table. Each table maps a whole room temperature
        // to the face reference later passed to the deal methods; for example, room 25 maps to
        // 34.8 here and to 32.3 in the other table.
        if (mGetMlx90640DevType == 1177) {
            rootReferenceTempMap.put(-10, 32f);
            rootReferenceTempMap.put(-9, 32f);
            rootReferenceTempMap.put(-8, 32f);
            rootReferenceTempMap.put(-7, 32f);
            rootReferenceTempMap.put(-6, 32f);
            rootReferenceTempMap.put(-5, 32f);
            rootReferenceTempMap.put(-4, 32f);
            rootReferenceTempMap.put(-3, 32f);
            rootReferenceTempMap.put(-2, 32f);
            rootReferenceTempMap.put(-1, 32f);
            rootReferenceTempMap.put(0, 32f);
            rootReferenceTempMap.put(1, 32f);
            rootReferenceTempMap.put(2, 32f);
            rootReferenceTempMap.put(3, 32f);
            rootReferenceTempMap.put(4, 32f);
            rootReferenceTempMap.put(5, 32f);
            rootReferenceTempMap.put(6, 32f);
            rootReferenceTempMap.put(7, 32f);
            rootReferenceTempMap.put(8, 32f);
            rootReferenceTempMap.put(9, 32f);
            rootReferenceTempMap.put(10, 32f);
            rootReferenceTempMap.put(11, 32f);
            rootReferenceTempMap.put(12, 32f);
            rootReferenceTempMap.put(13, 32f);
            rootReferenceTempMap.put(14, 32.2f);
            rootReferenceTempMap.put(15, 32.4f);
            rootReferenceTempMap.put(16, 32.6f);
            rootReferenceTempMap.put(17, 32.8f);
            rootReferenceTempMap.put(18, 33f);
            rootReferenceTempMap.put(19, 33.2f);
            rootReferenceTempMap.put(20, 33.4f);
            rootReferenceTempMap.put(21, 33.6f);
            rootReferenceTempMap.put(22, 33.8f);
            rootReferenceTempMap.put(23, 34.2f);
            rootReferenceTempMap.put(24, 34.5f);
            rootReferenceTempMap.put(25, 34.8f);
            rootReferenceTempMap.put(26, 35.2f);
            rootReferenceTempMap.put(27, 35.6f);
            rootReferenceTempMap.put(28, 36f);
            rootReferenceTempMap.put(29, 36f);
            rootReferenceTempMap.put(30, 36f);
            rootReferenceTempMap.put(31, 36.3f);
            rootReferenceTempMap.put(32, 36.5f);
            rootReferenceTempMap.put(33, 36.7f);
            rootReferenceTempMap.put(34, 36.7f);
            rootReferenceTempMap.put(35, 36.8f);
            rootReferenceTempMap.put(36, 37f);
            rootReferenceTempMap.put(37, 37.1f);
            rootReferenceTempMap.put(38, 37.1f);
            rootReferenceTempMap.put(39, 37.1f);
            rootReferenceTempMap.put(40, 37.1f);
            rootReferenceTempMap.put(41, 37.1f);
            rootReferenceTempMap.put(42, 37.1f);
            rootReferenceTempMap.put(43, 37.1f);
            rootReferenceTempMap.put(44, 37.1f);
            rootReferenceTempMap.put(45, 37.1f);
            rootReferenceTempMap.put(46, 37.1f);
            rootReferenceTempMap.put(47, 37.1f);
            rootReferenceTempMap.put(48, 37.1f);
            rootReferenceTempMap.put(49, 37.1f);
            rootReferenceTempMap.put(50, 37.1f);
        } else {
            // Used for every other device type, including the 1165 default.
            rootReferenceTempMap.put(-10, 31.6f);
            rootReferenceTempMap.put(-9, 31.6f);
            rootReferenceTempMap.put(-8, 31.6f);
            rootReferenceTempMap.put(-7, 31.6f);
            rootReferenceTempMap.put(-6, 31.6f);
            rootReferenceTempMap.put(-5, 31.6f);
            rootReferenceTempMap.put(-4, 31.6f);
            rootReferenceTempMap.put(-3, 31.6f);
            rootReferenceTempMap.put(-2, 31.6f);
            rootReferenceTempMap.put(-1, 31.6f);
            rootReferenceTempMap.put(0, 31.6f);
            rootReferenceTempMap.put(1, 31.6f);
            rootReferenceTempMap.put(2, 31.6f);
            rootReferenceTempMap.put(3, 31.6f);
            rootReferenceTempMap.put(4, 31.6f);
            rootReferenceTempMap.put(5, 31.6f);
            rootReferenceTempMap.put(6, 31.6f);
            rootReferenceTempMap.put(7, 31.6f);
            rootReferenceTempMap.put(8, 31.6f);
            rootReferenceTempMap.put(9, 31.6f);
            rootReferenceTempMap.put(10, 31.6f);
            rootReferenceTempMap.put(11, 31.6f);
            rootReferenceTempMap.put(12, 31.6f);
            rootReferenceTempMap.put(13, 31.6f);
            rootReferenceTempMap.put(14, 31.6f);
            rootReferenceTempMap.put(15, 31.6f);
            rootReferenceTempMap.put(16, 31.6f);
            rootReferenceTempMap.put(17, 31.6f);
            rootReferenceTempMap.put(18, 31.6f);
            rootReferenceTempMap.put(19, 31.8f);
            rootReferenceTempMap.put(20, 32f);
            rootReferenceTempMap.put(21, 32f);
            rootReferenceTempMap.put(22, 32f);
            rootReferenceTempMap.put(23, 32.1f);
            rootReferenceTempMap.put(24, 32.2f);
            rootReferenceTempMap.put(25, 32.3f);
            rootReferenceTempMap.put(26, 32.4f);
            rootReferenceTempMap.put(27, 32.9f);
            rootReferenceTempMap.put(28, 33.2f);
            rootReferenceTempMap.put(29, 33.5f);
            rootReferenceTempMap.put(30, 33.9f);
            rootReferenceTempMap.put(31, 34.2f);
            rootReferenceTempMap.put(32, 34.5f);
            rootReferenceTempMap.put(33, 34.8f);
            rootReferenceTempMap.put(34, 35f);
            rootReferenceTempMap.put(35, 35.2f);
            rootReferenceTempMap.put(36, 35.6f);
            rootReferenceTempMap.put(37, 36.5f);
            rootReferenceTempMap.put(38, 37.5f);
            rootReferenceTempMap.put(39, 37.5f);
            rootReferenceTempMap.put(40, 37.5f);
            rootReferenceTempMap.put(41, 37.5f);
            rootReferenceTempMap.put(42, 37.5f);
            rootReferenceTempMap.put(43, 37.5f);
            rootReferenceTempMap.put(44, 37.5f);
            rootReferenceTempMap.put(45, 37.5f);
            rootReferenceTempMap.put(46, 37.5f);
            rootReferenceTempMap.put(47, 37.5f);
            rootReferenceTempMap.put(48, 37.5f);
            rootReferenceTempMap.put(49, 37.5f);
            rootReferenceTempMap.put(50, 37.5f);
        }
        // Runs only after one of the two tables has been filled.
        initTempMap();
    }

    /**
     * Returns true without doing anything while a reader exists. Otherwise it returns mHasInitial,
     * so false means no thread was started because the device file was missing.
     */
    public boolean start() {
        if (mReaderThread != null) return true;
        if (mHasInitial) {
            mReaderThread = new ReaderThread();
            mReaderThread.running = true;
            mReaderThread.start();
        }
        return mHasInitial;
    }

    /**
     * Clears running before interrupting. If the thread is sleeping, its catch-all absorbs the
     * interruption and the loop condition then ends it. The reference is dropped at once, so
     * start() can create a fresh thread without waiting for the old one.
     */
    public void stop() {
        if (mReaderThread != null) {
            try {
                mReaderThread.running = false;
                mReaderThread.interrupt();
                mReaderThread = null;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Does the same as stop(); TemperatureHelper calls both in a row, and the second call finds no
     * thread.
     */
    public void setStreamImageNull() {
        if (mReaderThread != null) {
            try {
                mReaderThread.running = false;
                mReaderThread.interrupt();
                mReaderThread = null;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Minimum gap in milliseconds between two room measurements, compared with the time of the
     * previous measurement in the reader loop.
     */
    public void setLoadRoomTDs(Long ds) {
        mLoadRoomTDs = ds;
    }

    public int getMlx90640DevType() {
        return mGetMlx90640DevType;
    }

    @Override
    public void setBaseTemperature(Float baseTemperature) {
        super.setBaseTemperature(baseTemperature);
    }

    /**
     * One instance is created per start(). It reads the inherited fields and the TemperatureHelper
     * singleton afresh on each frame.
     */
    private class ReaderThread extends ThreadTask {

        /**
         * Makes onTemperatureReady fire only once per thread, on the first frame after the 3 s
         * warm-up.
         */
        private boolean onTemperatureReady = false;

        @Override
        public void run() {
            float[] temperatures;
            long startTs = System.currentTimeMillis();
            // Zero lets the first room measurement pass the throttle at once, since the current
            // epoch time exceeds any normal interval.
            long preRoomt = 0;
            while (running) {
                try {
                    // A frame is read on every pass, but frames from the first 3000 ms are
                    // discarded.
                    temperatures = Mlx90640While();
                    if ((System.currentTimeMillis() - startTs) >= 3000) {
                        if (!onTemperatureReady) {
                            onTemperatureReady = true;
                            // If mListener is still null this throws and the catch-all logs it;
                            // because the flag is already set, the callback is not retried.
                            mListener.onTemperatureReady();
                        }
                        // Publishes at most one frame per 300 ms into S_T, with timing tracked in
                        // mSharedFrameTs.
                        if (temperatures != null && System.currentTimeMillis() - mSharedFrameTs > 300) {
                            System.arraycopy(temperatures, 0, S_T, 0, temperatures.length);
                            mSharedFrameTs = System.currentTimeMillis();
                        }

                        if (temperatures == null) {
                            continue;
                        }
                        if (temperatures.length <= 0) {
                            continue;
                        }
                        int faceWidth = TemperatureHelper.getInstance().getTemperatureFace().faceWidth;
                        int temperatureFaceDataType = TemperatureHelper.getInstance().getTemperatureFaceDataType();
                        MlxSimple.TemperatureFace temperatureFace = TemperatureHelper.getInstance().getTemperatureFace();
                        // copyTemperatureFace receives the helper's face before any of the checks
                        // below run.
                        copyTemperatureFace(temperatureFace);

                        print("环境温度结果:人脸大小" + faceWidth + ",当前环境温度:" + mCurrentRoom);

                        long ts = System.currentTimeMillis();
                        // No face for a while, or room temperature not known yet: measure the room
                        if ((ts - temperatureFace.ts > 20 * 1000 && faceWidth <= 0) || mCurrentRoom == -1) {
                            clearData();
                            // Throttles measurement. For example, with mLoadRoomTDs at 60000, a
                            // pass 30 s after the last measurement only clears data and continues.
                            // With a face last seen 25 s ago and width 0 this branch is taken, but
                            // with width 80 it is not, because both conditions must hold unless
                            // the room is unknown.
                            if ((System.currentTimeMillis() - preRoomt) > mLoadRoomTDs) {
                                float room;
                                if (mGetMlx90640DevType == 1177) {
                                    // Both variants take the same arguments; only the device type
                                    // decides which one runs.
                                    room = find32_24_roomT_1177(temperatures, 10, 22, 9, 16, 24);
                                } else {
                                    room = find32_24_roomT(temperatures, 10, 22, 9, 16, 24);
                                }
                                setRoomTemperature(room);
                                print("环境温度结果:人脸大小" + faceWidth + ",当前环境温度:" + mCurrentRoom);
                                // The measurement time is also stored on the helper.
                                TemperatureHelper.getInstance().setRoomTemperatureTime(System.currentTimeMillis());
                                preRoomt = System.currentTimeMillis();
                            }
                            // A pass that takes this branch never produces a face reading, even
                            // when a room value was just set.
                            continue;
                        }

                        // A face flagged as fast-moving is skipped on every pass until the flag is
                        // cleared.
                        if (Mlx90640Class.this.mTemperatureFace.isFast) {
                            continue;
                        }

                        // Types 2 and 3 share the same lookup and differ only in the final
                        // handler. Any other type skips face processing, so the loop just keeps
                        // reading frames.
                        if (temperatureFaceDataType == 2) {
                            int maxRoomT = 50;
                            float deviceMaxAvg = find32_24(temperatures, 6, 30, 9, 16, 24);
                            print("find32_24温度:" + deviceMaxAvg);
                            // A result of -1000 drops the frame.
                            if (deviceMaxAvg == -1000) {
                                continue;
                            }
                            if (rootReferenceTempMap == null) {
                                print("温度校验表为空,休眠10秒等待数据加载");
                                // This sleep stops frame reading for 10 s; an interruption from
                                // stop() ends up in the catch-all.
                                sleep(10 * 1000);
                                continue;
                            }
                            int findRoomT = mCurrentRoom;
                            // Clamps the room to the table's key range. For example, a room of 55
                            // uses key 50, which gives 37.1 on type 1177 and 37.5 otherwise.
                            if (findRoomT < -10) {
                                findRoomT = -10;
                            } else if (findRoomT > maxRoomT) {
                                findRoomT = maxRoomT;
                            }
                            Float havefacetemp = rootReferenceTempMap.get(findRoomT);
                            if (havefacetemp == null) {
                                print("温度校验表环境温度为空,休眠10秒,等待数据加载");
                                sleep(10 * 1000);
                                continue;
                            }
                            // Hands the frame result, the face width and the table reference to
                            // the inherited handler.
                            dealTemperature(deviceMaxAvg, faceWidth, havefacetemp);
                            continue;
                        }
                        if (temperatureFaceDataType == 3) {
                            float deviceMaxAvg = find32_24(temperatures, 6, 30, 9, 16, 24);
                            print("find32_24温度:" + deviceMaxAvg);
                            if (deviceMaxAvg == -1000) {
                                continue;
                            }
                            if (rootReferenceTempMap == null) {
                                print("温度校验表为空,休眠10秒等待数据加载");
                                sleep(10 * 1000);
                                continue;
                            }
                            int findRoomT = mCurrentRoom;
                            if (findRoomT < -10) {
                                findRoomT = -10;
                            } else if (findRoomT > 50) {
                                findRoomT = 50;
                            }
                            Float havefacetemp = rootReferenceTempMap.get(findRoomT);
                            if (havefacetemp == null) {
                                print("温度校验表环境温度为空,休眠10秒,等待数据加载");
                                sleep(10 * 1000);
                                continue;
                            }
                            // Same inputs as type 2, but a different inherited handler.
                            dealTemperature_001(deviceMaxAvg, faceWidth, havefacetemp);
                            continue;
                        }
                    }
                } catch (Throwable e) {
                    // Any failure, including one from the listener or an interrupted sleep, is
                    // logged and the loop goes on while running holds.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns one frame of temperatures, or null, which the loop skips.
     */
    private native float[] Mlx90640While();

    private native float GetMlx90640Temperature();

    /**
     * Called once from the constructor, and only when the device file exists.
     */
    private native void Mlx90640WhileInit();

    private native int GetMlx90640DevType();
}
