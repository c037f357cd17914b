/*
 * Checks the server for a newer build of this app and, if one exists, downloads and installs it.
 * enableRequest records the atp and opens a progress dialog, getParams sends atp and hid as form
 * fields, and onSuccess compares the server's ver_code with the installed versionCode. In
 * interactive mode each step appears in a dialog and the user starts the download; otherwise a
 * newer build is fetched and installed without asking. The file's MD5 must match the server's
 * before Manager.installPackage is called.
 */
package com.quarelor.comm.net.request;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.quarelor.comm.BaseAppContext;
import com.quarelor.comm.net.ServerClient;
import com.quarelor.comm.utils.AccessSharedPreferences;
import com.quarelor.comm.utils.ApplicationConfiguration;
import com.quarelor.comm.utils.FileUtils;
import com.quarelor.comm.utils.LogUtils;
import com.gt.Manager;
import com.union.edu.fsf.FileDownload;
import com.union.edu.fsf.comm.CallBackInfo;
import com.union.edu.fsf.comm.ICallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewVersionRequest extends Request {
    private Context context;
    private String rootPath;
    private String hid;
    private String atp;
    /**
     * When false, showDialog returns at once and no Handler is created.
     */
    private boolean showInfo;
    private Handler mHandler;
    private Dialog mDialog;

    public NewVersionRequest(Context context, boolean showInfo) {
        this.context = context;
        this.rootPath = AccessSharedPreferences.getInstance().readProperty("ROOT_PATH", null);
        this.showInfo = showInfo;
        this.hid = ApplicationConfiguration.getInstance().readProperty("school_id", "");

        if (showInfo) {
            // Handler() binds to the looper of the constructing thread, so an interactive request
            // must be built on a thread that has one, such as the main thread, because showDialog
            // posts its dialogs there.
            mHandler = new Handler();
        }
    }

    @Override
    public String getServerAddress(String ip) {
        return ip + "/pub/protocol/c82";
    }

    @Override
    public boolean enableRequest(String atp) {
        if (showInfo) {
            showDialog("正在检查更新，请稍侯...", null, null, true);
        }
        // getParams reads this field, so atp is only filled in if enableRequest has run first.
        this.atp = atp;
        return super.enableRequest(atp);
    }

    @Override
    public Map<String, String> getParams(Map<String, String> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("atp", atp);
        map.put("hid", hid);
        return map;
    }

    @Override
    public void onSuccess(int statusCode, final JSONObject data) {
        LogUtils.logI(this, "请求成功" + data);
        if (data == null) {
            return;
        }
        if (statusCode == 200) {
            try {
                String msg = data.optString("msg");
                String ver_code = data.optString("ver_code");
                String ver_name = data.optString("ver_name");
                String path = data.optString("path");
                String md5 = data.optString("md5");

                PackageManager pm = context.getPackageManager();
                final PackageInfo packageInfo = pm.getPackageInfo(
                        context.getPackageName(), 0);
                // A blank or literal "null" version code means there is no update information, so
                // the server's msg is shown and no parse is attempted.
                if (ver_code == null || "".equals(ver_code)
                        || "null".equals(ver_code)) {
                    showDialog(msg, null, null, true);
                    return;
                }
                int serverCode = Integer.valueOf(ver_code);
                if (showInfo) {
                    // For example, server code 12 against installed 11 offers the download, while
                    // 11 or lower reports that the app is current.
                    if (serverCode > packageInfo.versionCode) {
                        String str = "当前版本：" + packageInfo.versionName + "\n最新版本：" + ver_name;
                        showDialog(str, "马上下载", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                downloadApplication(path, md5);
                            }
                        }, true);
                    } else {
                        showDialog("当前已是最新版本", null, null, true);
                    }
                } else {
                    // Silent mode acts only on a strictly newer code and does nothing otherwise.
                    if (serverCode > packageInfo.versionCode) {
                        downloadApplication(path, md5);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                showDialog("检查更新失败，请联系管理员", null, null, true);
            }
        }
    }

    @Override
    public void onFailure(Throwable e, String data) {
        super.onFailure(e, data);
        // The base handler notifies a subscriber or logs first; this dialog then tells an
        // interactive user the check failed.
        showDialog("检查更新失败，请稍候重试", null, null, true);
    }

    private void downloadApplication(String path, final String md5) {
        // path is relative to the resource server; for example, "apk/app.apk" gives fileName
        // "/app.apk", because substring keeps the slash, and File joins it under rootPath.
        String downloadpaths = ServerClient.getResAddr() + "/" + path;
        final String fileName = path.substring(path.lastIndexOf('/'));
        File file = new File(rootPath, fileName);
        final File tempFile = new File(rootPath, "temp");
        if (file.exists()) { // 检测原始文件是否存在
            String fileMD5 = FileUtils.getFileMD5(file.getAbsolutePath());
            // A cached file whose MD5 matches is installed without downloading again, and a
            // mismatching one is deleted so it is not reused.
            if (fileMD5 != null && fileMD5.equals(md5)) {
                showDialog("下载新版本APP成功，准备安装，请稍候", null, null, true);
                installAPP(file.getAbsolutePath());
                return;
            } else {
                file.delete();
            }
        }

        if (showInfo) {
            showDialog("正在下载APP，请稍候", null, null, true);
        }

        // The fetch goes into rootPath/app with a temp file in rootPath, and the callback acts
        // only once completion is reported.
        final FileDownload instance = new FileDownload();
        instance.siteFileFetch(downloadpaths, rootPath+"/app",
                tempFile.getAbsolutePath(), fileName, 1, new ICallback() {
                    @Override
                    public void callback(CallBackInfo callBackInfo) {
                        if (callBackInfo.getCompleted()) {
                            // Passing false builds a dialog without a dismiss button while
                            // verification and install run.
                            showDialog("下载新版本APP成功，准备安装，请稍候", null, null, false);
                            String path = rootPath + "/app/" + fileName;
                            String fileMD5 = FileUtils.getFileMD5(path);
                            // The downloaded file must match the MD5 from the server reply;
                            // otherwise it is deleted and the user is asked to download again.
                            if (fileMD5 != null && fileMD5.equals(md5)) {
                                installAPP(path);
                            } else {
                                File fileDel = new File(path);
                                fileDel.delete();
                                showDialog("MD5校验失败，请重新下载", null, null, true);
                            }
                        }
                    }
                });
    }

    private void installAPP(String path) {
        // Installs through Manager using the app context rather than the request's context, and
        // the result is only logged.
        if (Manager.installPackage(BaseAppContext.getInstance(), path, true)) {
            LogUtils.logI("installPackage", "成功");
        } else {
            LogUtils.logI("installPackage", "失败");
        }

    }

    /**
     * Posts the dialog work to mHandler so callbacks from any thread can update the UI, and closes
     * any dialog still showing so only one is visible at a time.
     */
    private void showDialog(final String msg, final String btn, final DialogInterface.OnClickListener listener,
                            final boolean dismissInfo) {
        if (!showInfo) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("检查新版本").setMessage(msg);

                // When dismissInfo is true, the dialog gets the caller's button and listener, or
                // an OK button that just closes it if there is no listener; when false, it has no
                // positive button.
                if (dismissInfo) {
                    if (listener == null) {
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        builder.setPositiveButton(btn, listener);
                    }
                } else {
                    builder.setPositiveButton(null, null);
                }
                mDialog = builder.create();
                mDialog.show();
            }
        });
    }

}
