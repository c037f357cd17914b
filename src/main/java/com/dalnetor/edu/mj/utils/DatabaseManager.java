/*
 * Gives the process one shared entry point to the temperature table. getInstance builds the
 * manager lazily. init must run before writes or queries do anything, since it sets the static
 * helper that updateTemperature and queryTemperatureMaps check first, then opens a writable
 * database and a TemperatureBaseSession over it. Both clean methods delete every row directly, and
 * cleanFaceData also notifies the registered OnCleanCall listener. release closes the helper and
 * drops the singleton, so later use needs getInstance and init again.
 */
package com.dalnetor.edu.mj.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class DatabaseManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * manager.
     */
    private static volatile DatabaseManager instance;

    /**
     * Static, so it outlives a single manager instance and is cleared only by release.
     */
    private static TemperatureBaseHelper mDBTemperatureBaseHelper;
    private TemperatureBaseSession mTemperatureBaseSession;
    private SQLiteDatabase mDBTemperature;

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // The database and session are set up only on the first init after start or after release;
        // further calls do nothing.
        if (mDBTemperatureBaseHelper == null) {
            mDBTemperatureBaseHelper = TemperatureBaseHelper.getInstance(context);
            if (mDBTemperature == null) {
                mDBTemperature = mDBTemperatureBaseHelper.getWritable();
                mDBTemperature.disableWriteAheadLogging();
            }
            if (mTemperatureBaseSession == null) {
                mTemperatureBaseSession = new TemperatureBaseSession(mDBTemperature);
            }
        }
    }

    /**
     * The old manager keeps its database and session references, while the next getInstance
     * creates a fresh manager with none set.
     */
    public void release() {
        if (mDBTemperatureBaseHelper != null) {
            mDBTemperatureBaseHelper.close();
            mDBTemperatureBaseHelper = null;
        }
        instance = null;
    }

    /**
     * description: 清空温度表并通知清除回调
     */
    public void cleanFaceData() {
        // A null where clause removes every row; the delete is skipped if no database has been
        // opened.
        if (mDBTemperature != null) {
            //清空表
            mDBTemperature.delete(TemperatureBaseHelper.TABLE_TEMPERATURE_BASE, null, null);
        }
        if (mCleanCall != null) {
            mCleanCall.onCleanCall();
        }
    }

    /**
     * description: 删除所有温度数据
     */
    public void cleanTemperatureData() {
        if (mDBTemperature != null) {
            //清空表
            mDBTemperature.delete(TemperatureBaseHelper.TABLE_TEMPERATURE_BASE, null, null);
        }
    }

    /**
     * description: 插入TemperatureBase到数据库
     */
    public void updateTemperature(TemperatureBase mTemperatureBase) {
        // Before init this returns without inserting; afterwards the database and session are
        // reopened lazily if missing.
        if (mDBTemperatureBaseHelper == null) {
            return;
        }
        if (mDBTemperature == null) {
            mDBTemperature = mDBTemperatureBaseHelper.getWritable();
            mDBTemperature.disableWriteAheadLogging();
        }
        if (mTemperatureBaseSession == null) {
            mTemperatureBaseSession = new TemperatureBaseSession(mDBTemperature);
        }
        mTemperatureBaseSession.insert(mTemperatureBase);
    }

    public List<TemperatureBase> queryTemperatureMaps() {
        if (mDBTemperatureBaseHelper == null) {
            // Null here means init has not run, so callers must check for it.
            return null;
        }
        if (mDBTemperature == null) {
            mDBTemperature = mDBTemperatureBaseHelper.getWritable();
        }
        if (mTemperatureBaseSession == null) {
            mTemperatureBaseSession = new TemperatureBaseSession(mDBTemperature);
        }
        // 查询所有数据
        return mTemperatureBaseSession.queryAll();
    }

    private OnCleanCall mCleanCall;

    public interface OnCleanCall {
        void onCleanCall();
    }

    /**
     * Only one listener is kept: a new call replaces the previous one, and null turns notification
     * off.
     */
    public void setOnCleanCall(OnCleanCall cleanCall) {
        mCleanCall = cleanCall;
    }

}
