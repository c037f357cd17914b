package com.quarelor.comm.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.quarelor.comm.thread.ThreadPoolManager;
import com.quarelor.comm.thread.ThreadPoolTask;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 此工具类：不仅可以在日志文件中保存日志文件，同时可以在Logcat面板中输出日志
 */
public class LogUtils {
    /**
     * Levels are single bits. LEVEL_OFF (bit 0) is a master switch, and every check requires it
     * together with the level's own bit.
     */
    public static final int LEVEL_D				= 1 << 3;		//普通日志
    public static final int LEVEL_I				= 1 << 4;		//一般信息日志
    public static final int LEVEL_W				= 1 << 2;		//警告日志
    public static final int LEVEL_E				= 1 << 1;		//错误日志
    public static final int LEVEL_V				= 1 << 5;		//不常用日志
    public static final int LEVEL_OFF			= 1 << 0;		//总开关位，未置位时不输出任何级别
    /**
     * LEVEL_U lies outside LEVEL_MASK and no level method tests it. It reaches the file only
     * through addUserLog and addAppLog, which ignore FILE_LEVEL.
     */
    public static final int LEVEL_U				= 1 << 11;		//用户行为日志
    /**
     * 8|16|4|2|32|1 = 63 (0x3F), which is every level plus the master switch.
     */
    public static final int LEVEL_MASK			= LEVEL_D | LEVEL_I | LEVEL_W | LEVEL_E | LEVEL_V | LEVEL_OFF;
    /**
     * Logcat输出级别<br>
     * 默认取值LEVEL_MASK,输出所有级别的日志数据<br>
     */
    private static int LOGCAT_LEVEL = LEVEL_MASK;
    /**
     * 日志文件输出级别<br>
     * 默认取值LEVEL_MASK,输出所有级别的日志数据<br>
     */
    private static int FILE_LEVEL = LEVEL_MASK;
    private static LogUtils LOG_UTILS;

    /**
     * 日志缓存列表等待写入日志
     */
    private ArrayBlockingQueue<LogBean> mLogList;

    /**
     * 日志文件将要存放的根目录
     */
    private volatile String mRootPath;

    /**
     * 线程开关
     */
    private volatile boolean isWrite = false;

    /**
     * The constructor has already posted the writer by the time this instance method runs. saveLog
     * reads mRootPath for each entry, so entries from here on go under the package folder.
     */
    public void initial(Context context, int logcatLevel, int fileLevel) {
        String localPkgName = context.getPackageName();
        final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        final File file = new File(rootDir, localPkgName);
        if (!file.exists()) {
            file.mkdirs();
        }
        this.mRootPath = file.getAbsolutePath();

        // Both levels are static and shared by every caller. A value without LEVEL_OFF silences
        // that output completely; for example, 0x3E passes no level.
        LOGCAT_LEVEL = logcatLevel;
        FILE_LEVEL = fileLevel;
    }

    private LogUtils() {
        // The queue holds at most 500 entries. offer() drops new entries when it is full instead
        // of blocking the logging thread.
        mLogList = new ArrayBlockingQueue<LogBean>(500);

        mRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        // The writer starts on the first getInstance() call. It follows a root path that initial()
        // sets later.
        startSaveLog();
    }

    /**
     *
     * @return 获取LogUtils实例
     */
    public static LogUtils getInstance() {
        syncInit();
        return LOG_UTILS;
    }

    /**
     * 构造实例方法
     */
    private static synchronized void syncInit() {
        // This runs under the class lock on every getInstance(), so only one instance and one
        // initial writer task are created.
        if (LOG_UTILS == null) {
            LOG_UTILS = new LogUtils();
        }
    }

    /**
     * 输出ERROR级别的日志
     *
     * @param object
     * @param msg
     */
    public static void logE(Object object, String msg) {
        // Both bits must be set. With LOGCAT_LEVEL 63, LEVEL_E | LEVEL_OFF = 3 matches; with 62 it
        // does not.
        if ((LOGCAT_LEVEL & (LEVEL_E | LEVEL_OFF)) == (LEVEL_E | LEVEL_OFF)) {
            Log.e(object.getClass().getSimpleName(), msg);
        }
        if ((FILE_LEVEL & (LEVEL_E | LEVEL_OFF)) == (LEVEL_E | LEVEL_OFF)) {
            // Only file logging touches the singleton, so the first such call creates it and
            // starts the writer.
            LogUtils.getInstance().addLog(System.currentTimeMillis(), LEVEL_E, object.getClass().getSimpleName(), msg);
        }
    }

    /**
     * 输出ERROR级别的日志，标识符用于用户自定义日志的标识
     *
     * @param tag
     * @param msg
     */
    public static void logE(String tag, String msg) {
        if ((LOGCAT_LEVEL & (LEVEL_E | LEVEL_OFF)) == (LEVEL_E | LEVEL_OFF)) {
            Log.e(tag, msg);
        }
        if ((FILE_LEVEL & (LEVEL_E | LEVEL_OFF)) == (LEVEL_E | LEVEL_OFF)) {
            LogUtils.getInstance().addLog(System.currentTimeMillis(), LEVEL_E, tag, msg);
        }
    }

    /**
     * 输出WARNNING级别的日志
     *
     * @param object
     * @param msg
     */
    public static void logW(Object object, String msg) {
        if ((LOGCAT_LEVEL & (LEVEL_W | LEVEL_OFF)) == (LEVEL_W | LEVEL_OFF)) {
            Log.w(object.getClass().getSimpleName(), msg);
        }
        if ((FILE_LEVEL & (LEVEL_W | LEVEL_OFF)) == (LEVEL_W | LEVEL_OFF)) {
            LogUtils.getInstance().addLog(System.currentTimeMillis(), LEVEL_W, object.getClass().getSimpleName(), msg);
        }
    }

    /**
     * 输出WARNNING级别的日志，标识符用于用户自定义日志的标识
     *
     * @param tag
     * @param msg
     */
    public static void logW(String tag, String msg) {
        if ((LOGCAT_LEVEL & (LEVEL_W | LEVEL_OFF)) == (LEVEL_W | LEVEL_OFF)) {
            Log.w(tag, msg);
        }
        if ((FILE_LEVEL & (LEVEL_W | LEVEL_OFF)) == (LEVEL_W | LEVEL_OFF)) {
            LogUtils.getInstance().addLog(System.currentTimeMillis(), LEVEL_W, tag, msg);
        }
    }

    /**
     * 输出DEBUG级别的日志
     *
     * @param object
     * @param msg
     */
    public static void logD(Object object, String msg) {
        if ((LOGCAT_LEVEL & (LEVEL_D | LEVEL_OFF)) == (LEVEL_D | LEVEL_OFF)) {
            Log.d(object.getClass().getSimpleName(), msg);
        }
        if ((FILE_LEVEL & (LEVEL_D | LEVEL_OFF)) == (LEVEL_D | LEVEL_OFF)) {
            LogUtils.getInstance().addLog(System.currentTimeMillis(), LEVEL_D, object.getClass().getSimpleName(), msg);
        }
    }

    /**
     * 输出DEBUG级别的日志，标识符用于用户自定义日志的标识
     *
     * @param tag
     * @param msg
     */
    public static void logD(String tag, String msg) {
        if ((LOGCAT_LEVEL & (LEVEL_D | LEVEL_OFF)) == (LEVEL_D | LEVEL_OFF)) {
            Log.d(tag, msg);
        }
        if ((FILE_LEVEL & (LEVEL_D | LEVEL_OFF)) == (LEVEL_D | LEVEL_OFF)) {
            LogUtils.getInstance().addLog(System.currentTimeMillis(), LEVEL_D, tag, msg);
        }
    }

    /**
     * 输出INFO级别的日志
     *
     * @param object
     * @param msg
     */
    public static void logI(Object object, String msg) {
        if ((LOGCAT_LEVEL & (LEVEL_I | LEVEL_OFF)) == (LEVEL_I | LEVEL_OFF)) {
            Log.i(object.getClass().getSimpleName(), msg);
        }
        if ((FILE_LEVEL & (LEVEL_I | LEVEL_OFF)) == (LEVEL_I | LEVEL_OFF)) {
            LogUtils.getInstance().addLog(System.currentTimeMillis(), LEVEL_I, object.getClass().getSimpleName(), msg);
        }
    }

    /**
     * 输出INFO级别的日志，标识符用于用户自定义日志的标识
     *
     * @param tag
     * @param msg
     */
    public static void logI(String tag, String msg) {
        if ((LOGCAT_LEVEL & (LEVEL_I | LEVEL_OFF)) == (LEVEL_I | LEVEL_OFF)) {
            Log.i(tag, msg);
        }
        if ((FILE_LEVEL & (LEVEL_I | LEVEL_OFF)) == (LEVEL_I | LEVEL_OFF)) {
            LogUtils.getInstance().addLog(System.currentTimeMillis(), LEVEL_I, tag, msg);
        }
    }

    /**
     * 输出VERBOSE级别的日志
     *
     * @param object
     * @param msg
     */
    public static void logV(Object object, String msg) {
        if ((LOGCAT_LEVEL & (LEVEL_V | LEVEL_OFF)) == (LEVEL_V | LEVEL_OFF)) {
            Log.v(object.getClass().getSimpleName(), msg);
        }
        if ((FILE_LEVEL & (LEVEL_V | LEVEL_OFF)) == (LEVEL_V | LEVEL_OFF)) {
            LogUtils.getInstance().addLog(System.currentTimeMillis(), LEVEL_V, object.getClass().getSimpleName(), msg);
        }
    }

    /**
     * 输出VERBOSE级别的日志，标识符用于用户自定义日志的标识
     *
     * @param tag
     * @param msg
     */
    public static void logV(String tag, String msg) {
        if ((LOGCAT_LEVEL & (LEVEL_V | LEVEL_OFF)) == (LEVEL_V | LEVEL_OFF)) {
            Log.v(tag, msg);
        }
        if ((FILE_LEVEL & (LEVEL_V | LEVEL_OFF)) == (LEVEL_V | LEVEL_OFF)) {
            LogUtils.getInstance().addLog(System.currentTimeMillis(), LEVEL_V, tag, msg);
        }
    }



    /**
     * 用户行为日志
     *
     * @param msg
     */
    public void addUserLog(String msg) {
        mLogList.offer(new LogBean(System.currentTimeMillis(), LEVEL_U, "用户点击", msg));
    }

    /**
     * app日志
     *
     * @param msg
     */
    public void addAppLog(String msg) {
        mLogList.offer(new LogBean(System.currentTimeMillis(), LEVEL_U, "APP日志", msg));
    }

    /**
     * 添加日志封装LogBean类,便于存储到日志文件中
     *
     * @param time
     *            日志打印时刻的时间戳
     * @param level
     *            日志级别
     * @param tag
     *            日志标识
     * @param msg
     *            日志信息
     */
    public void addLog(long time, int level, String tag, String msg) {
        // offer() returns false on a full queue, and the entry is lost. The writer empties the
        // queue in each pass.
        mLogList.offer(new LogBean(time, level, tag, msg));
    }

    /**
     * Instance field initializers run before the constructor body, so this task exists when the
     * constructor calls startSaveLog().
     */
    private ThreadPoolTask saveLogTask = new ThreadPoolTask("startSaveLog") {

        @Override
        public void doTask(Object paramObject) {
            saveLog();
        }
    };

    /**
     * 写入线程是否在运行，与写入线程的退出判断同在本对象锁下，所以同时只有一个写入线程
     */
    private boolean isSaving = false;

    /**
     * 启动保存线程
     */
    private synchronized void startSaveLog() {
        isWrite = true;
        if (!isSaving) {
            isSaving = true;
            ThreadPoolManager.postShortTask(saveLogTask);
        }
    }

    private synchronized boolean keepSaving() {
        isSaving = isWrite && !isUploadingLog;
        return isSaving;
    }

    /**
     * 保存日志
     */
    private void saveLog() {
        FileWriter fw = null;
        PrintWriter pw = null;
        File file = null;

        try {
            // The flags are checked only between batches, and take() blocks on an empty queue. So
            // stopSave() or startUploadLog() takes effect only after the next entry arrives, and
            // that entry is still written.
            while (keepSaving()) {
                // Each pass writes every entry queued by then, so the pause below batches writes
                // without capping how many entries a second get through.
                for (LogBean logBean = mLogList.take(); logBean != null; logBean = mLogList.poll()) {
                    // The file is chosen per entry: under the root that initial() may have set since,
                    // named for the entry's date, and made again once packageLogFile removed it.
                    String fileName = DateUtils.getShortDateString(logBean.ts) + ".log";
                    File target = new File(mRootPath + "/log", fileName);
                    if (!target.equals(file) || !file.exists()) {
                        if (pw != null) {
                            pw.close();
                        }
                        file = target;
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        // Append mode means a restarted writer adds to an existing file of the same name.
                        fw = new FileWriter(file, true);
                        pw = new PrintWriter(fw);
                    }

                    // 写入日志
                    pw.print(DateUtils.getDateString(logBean.ts));
                    pw.print(" -(");
                    pw.print(getLevelString(logBean.level));
                    pw.print(")- ");
                    pw.print(logBean.tag);
                    pw.print(" : ");
                    pw.println(logBean.msg);
                    pw.println();
                }

                // 刷新日志缓存
                pw.flush();
                Thread.sleep(100L);
            }
        } catch (Exception e) {
            // InterruptedException from take() or sleep() also lands here. The writer then ends
            // until startSaveLog() runs again.
            synchronized (this) {
                isSaving = false;
            }
            e.printStackTrace();
        } finally {
            if (pw != null) {
                try {
                    pw.close();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            if (fw != null) {
                try {
                    fw.close();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * 打包全部的日志文件
     *
     * @return 压缩包路径，失败时为null
     */
    public String packageLogFile() {
        String filePath = null;
        File logFileDir = new File(mRootPath, "log");
        if (logFileDir.exists() && logFileDir.isDirectory()) {
            LogUtils.logE("FaceService_log", "packageLogFile");

            File[] fs = logFileDir.listFiles();
            for (int i = 0; i < fs.length; i++) {
                LogUtils.logE("FaceService_log", fs[i].getAbsolutePath());
            }

            String fileName = DateUtils.getFullDateString(System.currentTimeMillis()) + "000001" + ".zip";
            filePath = mRootPath + "/" + fileName;
            File[] files = logFileDir.listFiles();
            if (!ZipUtils.zipFiles(files, filePath)) {
                filePath = null;
            }
        }

        // The log directory is deleted only once its files are in the package.
        if (filePath != null) {
            FileUtils.delete(logFileDir);
        }

        return filePath;
    }

    /**
     * Only exact values match. A combined mask such as LEVEL_E | LEVEL_OFF gives "UNKNOWN".
     */
    public String getLevelString(int level) {
        if (level == LEVEL_E) {
            return "E";
        } else if (level == LEVEL_W) {
            return "W";
        } else if (level == LEVEL_D) {
            return "D";
        } else if (level == LEVEL_I) {
            return "I";
        } else if (level == LEVEL_V) {
            return "V";
        } else if (level == LEVEL_U) {
            return "埋点";
        }
        return "UNKNOWN";
    }

    /**
     * 停止写入日志
     */
    public synchronized void stopSave() {
        // This only clears the flag; the loop in saveLog decides when the writer actually stops.
        isWrite = false;
    }

    class LogBean {
        LogBean(long ts, int level, String tag, String msg) {
            this.ts = ts;
            this.level = level;
            this.tag = tag;
            this.msg = msg;
        }

        long ts;
        int level;
        String msg;
        String tag;
    }

    private volatile boolean isUploadingLog = false;

    public void stopUploadLog() {
        isUploadingLog = false;
        // This sets isWrite again, so it also undoes an earlier stopSave(), and posts a fresh writer
        // unless the last one is still running.
        startSaveLog();
    }

    public void startUploadLog() {
        // File writing pauses once the writer takes its next entry. Entries keep queuing, up to
        // 500, until stopUploadLog().
        isUploadingLog = true;
    }
}
