/*
 * Uploads one given file to the c81 protocol endpoint with a caller-chosen ftype, and deletes the
 * local file once a success callback arrives.
 */
package com.quarelor.comm.net.request;

import com.quarelor.comm.utils.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UploadFileRequest extends Request {

    /**
     * ftype code for log packages; UploadLogFileRequest sends this same value.
     */
    public static final String FTYPE_LOG = "9";
    private File file;
    private String ftype;

    public UploadFileRequest(String ftype, File file) {
        super();
        this.ftype = ftype;
        this.file = file;
    }

    @Override
    public String getServerAddress(String baseAddr) {
        return baseAddr + "/pub/protocol/c81";
    }

    @Override
    public Map<String, String> getParams(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("ftype", ftype);
        return params;
    }

    @Override
    public File getFile() {
        return file;
    }

    /**
     * The file is deleted on every success callback, whatever the status code or the response
     * contents.
     */
    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Logger.logE(UploadFileRequest.this, "上传文件成功：" + response + "," +
                "文件路径：" + file.getAbsolutePath());
        file.delete();
    }

}
