/*
 * Stores app settings in a java.util.Properties file named ApplicationConfiguration, inside a
 * folder named after the app package on external storage. getInstance lazily creates one shared
 * instance, and its constructor loads the file, creating the folder and the file if they are
 * absent. Each saveProperty overload turns its value into a string and writes the whole file again
 * whenever the value changed. Each typed readProperty parses the stored string and returns the
 * caller's default when the key is missing, empty or in the wrong format. Loading and saving to
 * disk are synchronized; reads and the in-memory put are not.
 */
package com.quarelor.comm.utils;

import android.os.Environment;

import com.quarelor.comm.BaseAppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class ApplicationConfiguration {
    private static final String CONFIG_FILE_NAME = "ApplicationConfiguration";

    private Properties mProperties;
    private static ApplicationConfiguration CONFIGURATION;
    /**
     * initial() replaces this starting value with the package-specific subfolder.
     */
    private String mRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    private ApplicationConfiguration() {
        initial();
    }

    /**
     * Static and synchronized, so two threads that call getInstance at the same time still create
     * only one instance.
     */
    private static synchronized void syncInit() {
        if (CONFIGURATION == null) {
            CONFIGURATION = new ApplicationConfiguration();
        }
    }

    public static ApplicationConfiguration getInstance() {
        syncInit();
        return CONFIGURATION;
    }

    /**
     * Public, so calling it again re-reads the file and replaces the in-memory properties.
     */
    public void initial() {
        mRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + BaseAppContext.getInstance().getPackageName();
        loadProperties();
    }

    /**
     * On any exception, such as unwritable storage, the stack trace is printed and an empty
     * Properties is kept, so later reads return their defaults instead of throwing.
     */
    private synchronized void loadProperties() {
        Properties pros = new Properties();
        FileInputStream fis = null;
        try {
            File file = new File(mRootPath, CONFIG_FILE_NAME);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdir();
            }

            if (!file.exists()) {
                file.createNewFile();
            }

            fis = new FileInputStream(file);
            pros.load(fis);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        mProperties = pros;
    }

    /**
     * Rewrites the whole file from mProperties; getFD().sync() forces the bytes to the storage
     * device before the stream closes.
     */
    private synchronized void commitProperties() {
        FileOutputStream fos = null;
        try {
            File file = new File(mRootPath, CONFIG_FILE_NAME);
            if (!file.exists()) {
                file.createNewFile();
            }

            fos = new FileOutputStream(file);
            mProperties.store(fos, null);
            fos.flush();
            fos.getFD().sync();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Skips the disk write when the stored string already equals the new one, so saving the same
     * value twice costs only one write.
     */
    public void saveProperty(String key, String value) {
        String oldValue = mProperties.getProperty(key);
        if (oldValue != null && oldValue.equals(value)) {
            return;
        }
        mProperties.put(key, value);
        commitProperties();
    }

    public void saveProperty(String key, int value) {
        saveProperty(key, String.valueOf(value));
    }

    public void saveProperty(String key, long value) {
        saveProperty(key, String.valueOf(value));
    }

    public void saveProperty(String key, float value) {
        saveProperty(key, String.valueOf(value));
    }

    public void saveProperty(String key, double value) {
        saveProperty(key, String.valueOf(value));
    }

    public void saveProperty(String key, boolean value) {
        saveProperty(key, String.valueOf(value));
    }

    public String readProperty(String key, String defValue) {
        String value = mProperties.getProperty(key);
        if (value != null) {
            return value;
        }
        return defValue;
    }

    public int readProperty(String key, int defValue) {
        String value = mProperties.getProperty(key);
        if (value == null || value.isEmpty()) {
            return defValue;
        } else if (value.matches("-?[0-9]{1,9}")) {
            return Integer.valueOf(value);
        } else {
            return defValue;
        }
    }

    public long readProperty(String key, long defValue) {
        String value = mProperties.getProperty(key);
        if (value == null || value.isEmpty()) {
            return defValue;
        } else if (value.matches("-?[0-9]{1,19}")) {
            return Long.valueOf(value);
        } else {
            return defValue;
        }
    }

    public float readProperty(String key, float defValue) {
        String value = mProperties.getProperty(key);
        if (value == null || value.isEmpty()) {
            return defValue;
        } else if (value.matches("-?[0-9]*\\.{0,1}[0-9]*(E-?[0-9]+)?")) {
            return Float.valueOf(value);
        } else {
            return defValue;
        }
    }

    public double readProperty(String key, double defValue) {
        String value = mProperties.getProperty(key);
        if (value == null || value.isEmpty()) {
            return defValue;
        } else if (value.matches("-?[0-9]*\\.{0,1}[0-9]*(E-?[0-9]+)?")) {
            return Double.valueOf(value);
        } else {
            return defValue;
        }
    }

    public boolean readProperty(String key, boolean defValue) {
        String value = mProperties.getProperty(key);
        if (value == null || value.isEmpty()) {
            return defValue;
        } else if ("true".equals(value)) {
            return true;
        } else {
            // Only the exact string "false" gives false; any other text, such as "yes", returns
            // defValue.
            return !"false".equals(value) & defValue;
        }
    }

    /**
     * Returns the stored device_id with a "WST" prefix, or "" when no device_id was saved.
     */
    public String getDeviceID() {
        String value = mProperties.getProperty("device_id");
        if (value != null) {
            return ("WST" + value);
        }

        return "";
    }
}
