/*
 * Handles uncaught exceptions for the whole process. The constructor installs the handler as the
 * default. On a crash it writes the thread name and stack trace to a new log file in the app's
 * folder on external storage. It then gives the optional listener that folder's path and finally
 * passes the exception to the handler that was the default before.
 */
package com.quarelor.comm.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.PrintWriter;

/**
 * 未捕获异常处理：把异常堆栈写入崩溃日志目录，再交给 OnCrashListener 处理，最后交回系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context mContext;
    private final Thread.UncaughtExceptionHandler mDefaultHandler;
    private OnCrashListener mOnCrashListener;

    public CrashHandler(Context context) {
        mContext = context;
        // Captured before this handler is installed, so the final hand-off reaches the earlier
        // handler instead of calling back into this one.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void setOnCrashListener(OnCrashListener listener) {
        mOnCrashListener = listener;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                mContext.getPackageName() + "/crash/log");
        dir.mkdirs();
        // The name is crash_, the yyyyMMdd day, an underscore and the millisecond time, so several
        // crashes on one day get separate files.
        File log = new File(dir, "crash_" + DateUtils.getFullDateString(System.currentTimeMillis())
                + "_" + System.currentTimeMillis() + ".log");
        try (PrintWriter pw = new PrintWriter(log, "UTF-8")) {
            pw.println(DateUtils.getDateString(System.currentTimeMillis()) + " " + thread.getName());
            ex.printStackTrace(pw);
        } catch (Exception e) {
            // A failed write is only printed, so the listener and the previous handler still run.
            e.printStackTrace();
        }
        if (mOnCrashListener != null) {
            mOnCrashListener.onCrashed(mContext, dir.getAbsolutePath());
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    public interface OnCrashListener {
        void onCrashed(Context context, String path);
    }
}
