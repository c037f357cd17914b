/*
 * Queues DownloadBean entries and downloads them one by one on a ThreadPoolTask worker through
 * HttpClient, writing each to a file named temp in the target's directory and renaming it onto the
 * target path when the handler reports status 200. download() drains the queue while the inherited
 * running flag stays set, then calls itself; on an empty queue it clears running and fires
 * DownloadCallback.onFinish. stop() clears the queue and also fires onFinish.
 */
package com.quarelor.comm.thread;

import com.quarelor.comm.entity.DownloadBean;
import com.quarelor.comm.net.HttpClient;
import com.quarelor.comm.net.HttpClientResponseHandler;
import com.quarelor.comm.utils.LogUtils;
import com.quarelor.comm.utils.Logger;

import java.io.File;
import java.util.Vector;

public class DownloadThread extends ThreadPoolTask {
    private static final String TAG = DownloadThread.class.getSimpleName();

    private Vector<DownloadBean> downloadList;
    private DownloadCallback callback;

    public DownloadThread(DownloadCallback callback) {
        super("DownloadThread");
        this.downloadList = new Vector<>();
        this.callback = callback;
    }

    public void add(DownloadBean data) {
        downloadList.add(data);
    }

    public void claerData() {
        downloadList.clear();
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void doTask(Object parameter) {
        Logger.logI(this, "下载线程开始");
        download();
    }

    /**
     * Synchronized so one drain runs per instance at a time; add() is not, but the Vector guards
     * each single add or remove.
     */
    private synchronized void download() {
        if (downloadList.size() <= 0) {
            Logger.logI(TAG, "下载线程结束");
            running = false;
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }

        while (downloadList.size() > 0 && running) {
            DownloadBean bean = downloadList.remove(0);
            if (bean == null) {
                continue;
            }

            // 先下载到同目录下的临时文件，成功后再重命名为目标文件
            File parent = new File(bean.getPath().substring(0, bean.getPath().lastIndexOf("/")), "temp");
            if (parent.exists()) parent.delete();
            HttpClient.downloadFile(bean.getUrl(), parent.getAbsolutePath(), new HttpClientResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    LogUtils.logI(TAG, "下载文件：" + response);
                    if (statusCode == 200) {
                        File file = new File(response);
                        // response carries the written file's path; after a successful rename the
                        // delete finds nothing at the old path, after a failed one it removes the
                        // temp file.
                        file.renameTo(new File(bean.getPath()));
                        file.delete();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {

                }
            });
        }
        // After a full drain this second call finds the queue empty and takes the finish branch,
        // clearing running and calling onFinish.
        download();
    }

    @Override
    public void stop() {
        super.stop();
        if (downloadList != null) {
            downloadList.clear();
        }
        Logger.logI(this, "下载线程结束");
        if (callback != null) {
            callback.onFinish();
        }
    }

    public interface DownloadCallback {
        void onFinish();
    }
}
