/*
 * Packs the log files into one package and uploads it to the c81 endpoint with the log ftype. The
 * no-argument constructor asks LogUtils for the package path, while the other takes an existing
 * file. enableRequest blocks sending when neither gives a file that exists. The package is deleted
 * after success and after both failure callbacks, so a failed package is not kept for another try.
 */
package com.quarelor.comm.net.request;

import android.util.Log;

import com.quarelor.comm.utils.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * desc:  上传日志数据包
 */
public class UploadLogFileRequest extends Request {
    private File file;

    /**
     * A null path from packageLogFile leaves file null, which enableRequest treats as nothing to
     * send.
     */
    public UploadLogFileRequest() {
        String filePath = LogUtils.getInstance().packageLogFile();
        if (filePath != null) {
            file = new File(filePath);
        }
    }

    public UploadLogFileRequest(File file) {
        this.file = file;
    }

    @Override
    public String getServerAddress(String baseAddr) {
        return baseAddr + "/pub/protocol/c81";
    }

    @Override
    public boolean enableRequest(String atp) {
        return file != null && file.exists();
    }

    @Override
    public Map<String, String> getParams(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("ftype", UploadFileRequest.FTYPE_LOG);
        return params;
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Log.e(getClass().getSimpleName(), "上传日志文件成功：" + response + "," +
                "文件路径：" + file.getAbsolutePath());
        if (file != null) {
            file.delete();
        }
    }

    /**
     * super runs first, then the package is logged and deleted.
     */
    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        Log.e(getClass().getSimpleName(), "上传日志文件失败：" + content + "," +
                "文件路径：" + file.getAbsolutePath());
        if (file != null) {
            file.delete();
        }
    }

    /**
     * Same handling as the String overload, for failures that carry a JSON body.
     */
    @Override
    public void onFailure(Throwable error, JSONObject content) {
        super.onFailure(error, content);
        Log.e(getClass().getSimpleName(), "上传日志文件失败：" + content + "," +
                "文件路径：" + file.getAbsolutePath());
        if (file != null) {
            file.delete();
        }
    }
}
