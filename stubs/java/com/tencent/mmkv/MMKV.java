/*
 * Stand-in for the MMKV key-value store, which ships only Android native libraries. It holds the
 * two calls the app makes: initialize makes and returns the store's root folder under the app's
 * files folder, onExit forgets it.
 */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {
    private static String rootDir;

    public static String initialize(Context context) {
        File root = new File(context.getFilesDir(), "mmkv");
        root.mkdirs();
        rootDir = root.getAbsolutePath();
        return rootDir;
    }

    public static void onExit() {
        rootDir = null;
    }
}
