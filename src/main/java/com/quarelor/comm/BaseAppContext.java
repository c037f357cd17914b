/*
 * Application subclass that records itself as a static instance in onCreate and starts Stetho with
 * dumpapp and the WebKit inspector. Two static helpers manage data folders under a given root
 * path: checkAppFile creates the missing ones and deleteAppFile removes the existing ones.
 */
package com.quarelor.comm;

import android.app.Application;

import com.quarelor.comm.utils.FileUtils;
import com.facebook.stetho.Stetho;

import java.io.File;

public class BaseAppContext extends Application {

    public static final String PATH_PHOTO = "/photo";
    public static final String PATH_FEATURE = "/feature";
    public static final String PATH_BD_FEATURE = "/BDfeature";
    public static final String PATH_ATTENDANCE = "/attendance";
    public static final String PATH_CRASH = "/crash";
    public static final String PATH_PHOTO_TEMP = "/photo_temp";
    public static final String PATH_FEATURE_TEMP = "/feature_temp";
    public static final String PATH_PHOTO_CACHE = "/photo/temp";

    /**
     * Volatile so that the write in onCreate, made without the lock, is seen by getInstance on
     * other threads.
     */
    private static volatile BaseAppContext instance = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before Stetho starts, so from here on getInstance returns the object the framework
        // created.
        instance = this;

        Stetho.initialize(Stetho.newInitializerBuilder(this)
                .enableDumpapp(Stetho.defaultDumperPluginsProvider(this))
                .enableWebKitInspector(Stetho.defaultInspectorModulesProvider(this))
                .build());
    }

    /**
     * Uses mkdir, which makes one level only, so rootPath must already exist. The two temp folders
     * and photo/temp are not created here, and existing folders are left alone.
     */
    public static void checkAppFile(String rootPath) {
        File dir = new File(rootPath, PATH_PHOTO);
        if (!dir.exists()) {
            dir.mkdir();
        }

        dir = new File(rootPath, PATH_FEATURE);
        if (!dir.exists()) {
            dir.mkdir();
        }

        dir = new File(rootPath, PATH_BD_FEATURE);
        if (!dir.exists()) {
            dir.mkdir();
        }

        dir = new File(rootPath, PATH_ATTENDANCE);
        if(!dir.exists()){
            dir.mkdir();
        }

        dir = new File(rootPath, PATH_CRASH);
        if(!dir.exists()) {
            dir.mkdir();
        }
    }

    /**
     * Removes seven folders, including the temp and cache ones but not crash. Each is checked with
     * exists first, so a missing folder is skipped.
     */
    public static void deleteAppFile(String rootPath) {
        File dirPhoto = new File(rootPath, PATH_PHOTO);
        if (dirPhoto.exists()) {
            FileUtils.delete(dirPhoto);
        }

        dirPhoto = new File(rootPath, PATH_PHOTO_CACHE);
        if (dirPhoto.exists()) {
            FileUtils.delete(dirPhoto);
        }

        dirPhoto = new File(rootPath, PATH_FEATURE);
        if (dirPhoto.exists()) {
            FileUtils.delete(dirPhoto);
        }

        dirPhoto = new File(rootPath, PATH_BD_FEATURE);
        if (dirPhoto.exists()) {
            FileUtils.delete(dirPhoto);
        }

        dirPhoto = new File(rootPath, PATH_ATTENDANCE);
        if(dirPhoto.exists()){
            FileUtils.delete(dirPhoto);
        }

        dirPhoto = new File(rootPath, PATH_FEATURE_TEMP);
        if(dirPhoto.exists()){
            FileUtils.delete(dirPhoto);
        }

        dirPhoto = new File(rootPath, PATH_PHOTO_TEMP);
        if(dirPhoto.exists()){
            FileUtils.delete(dirPhoto);
        }
    }

    /**
     * Returns the stored instance. If called before onCreate has run, it constructs a new
     * BaseAppContext and keeps it, and onCreate later overwrites the field.
     */
    public static final synchronized BaseAppContext getInstance() {
        if (instance == null) {
            instance = new BaseAppContext();
        }
        return instance;
    }
}
