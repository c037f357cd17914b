/*
 * Reads ROOT_PATH from shared preferences and trims the attendance folder beneath it so that at
 * most 10000 entries remain, deleting the surplus names that sort first. Each check logs the entry
 * count, the limit and the usable space in megabytes.
 */
package com.quarelor.comm.thread;

import com.quarelor.comm.utils.AccessSharedPreferences;
import com.quarelor.comm.utils.LogUtils;

import java.io.File;
import java.util.Arrays;

public class ClearFileThread implements Runnable {
    private static final String TAG = ClearFileThread.class.getSimpleName();

    @Override
    public void run() {
        String rootPath = AccessSharedPreferences.getInstance().readProperty("ROOT_PATH", null);

        // 删除多余的考勤照片
        deleteAttendancePhoto(rootPath);
    }

    private void deleteAttendancePhoto(String rootpath) {
        // 检查考勤照片
        File fold = new File(rootpath + "/attendance");
        // When ROOT_PATH is unset, rootPath is null and string concatenation yields the path
        // "null/attendance", which this check then tests like any other path.
        if (!fold.exists() || !fold.isDirectory()) {
            return;
        }
        String[] files = fold.list();
        if (files != null) {
            int maxfiles = 10000;
            LogUtils.getInstance().addAppLog("检查考勤图片，当前文件数量："+files.length+"；最大文件数量："+maxfiles+"; 可用存储："+fold.getUsableSpace() / 1024 / 1024+"MB");
            if (files.length > maxfiles) {
                // 按文件名排序后删除最前面的多余文件
                Arrays.sort(files);
                // With 10005 names the loop runs i = 0..4 and removes the five lowest names; an
                // entry that is not a plain file is skipped but still uses up one of those five.
                for (int i = 0; i <files.length - maxfiles ; i++) {
                    LogUtils.getInstance().addAppLog("删除文件"+files[i]);
                    LogUtils.logE(TAG,"删除文件"+files[i]);
                    File file = new File(rootpath + "/attendance", files[i]);
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                }
            }
        } else {
            LogUtils.getInstance().addAppLog("检查考勤图片，当前文件数量："+"; 可用存储："+fold.getUsableSpace()/1024/1024+"MB");
        }
    }
}
