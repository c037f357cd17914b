/*
 * Keeps typed app settings in one private SharedPreferences file. The file is reached through a
 * lazily made singleton that holds no state and looks the file up from the app context on every
 * call. The string, int and long readers go through getAll, so a value saved under another type
 * can still produce a result. Saves use apply, which updates memory at once and writes to disk in
 * the background.
 */
package com.quarelor.comm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarelor.comm.BaseAppContext;
import com.quarelor.comm.constant.DeviceType;

/**
 * 应用设置，保存在 SharedPreferences 中
 */
public class AccessSharedPreferences {
    private static final String PREFERENCES_NAME = "AccessSharedPreferences";
    private static AccessSharedPreferences INSTANCE;

    private AccessSharedPreferences() {
    }

    /**
     * Synchronized so that two threads calling it at the same time can't each create an instance.
     */
    public static synchronized AccessSharedPreferences getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AccessSharedPreferences();
        }
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return BaseAppContext.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读取字符串；以其它类型保存的值按其文本返回
     */
    public String readProperty(String key, String defValue) {
        Object value = preferences().getAll().get(key);
        // Any stored type becomes text: an int 5 reads as "5" and a boolean reads as "true".
        return value == null ? defValue : String.valueOf(value);
    }

    /**
     * 读取整数；以其它数字类型保存的值按数值返回
     */
    public int readProperty(String key, int defValue) {
        Object value = preferences().getAll().get(key);
        // A stored long outside int range is truncated, so 4294967297 reads as 1. A string "12"
        // isn't a Number, so it gives defValue.
        return value instanceof Number ? ((Number) value).intValue() : defValue;
    }

    public long readProperty(String key, long defValue) {
        Object value = preferences().getAll().get(key);
        return value instanceof Number ? ((Number) value).longValue() : defValue;
    }

    public boolean readProperty(String key, boolean defValue) {
        // Unlike the other readers this uses getBoolean, which throws ClassCastException when the
        // key holds a different type.
        return preferences().getBoolean(key, defValue);
    }

    public void saveProperty(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public void saveProperty(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public void saveProperty(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public void saveProperty(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public void removeData(String key) {
        preferences().edit().remove(key).apply();
    }

    public int getDeviceModel() {
        // Reads the device_model key and falls back to GT_10M's type when the key is unset.
        return readProperty("device_model", DeviceType.GT_10M.getType());
    }
}
