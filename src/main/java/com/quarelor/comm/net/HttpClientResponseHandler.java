package com.quarelor.comm.net;

import com.quarelor.comm.utils.Logger;

import org.json.JSONObject;

/**
 * HTTP 请求回调：成功时收到应答文本，失败时收到异常与应答文本
 */
public class HttpClientResponseHandler {

    public void onSuccess(int statusCode, String content) {
    }

    public void onSuccess(int statusCode, JSONObject response) {
    }

    public void onFailure(Throwable error, String content) {
        Logger.logE(this, "请求失败：" + error + "，" + content);
    }

    public void onFailure(Throwable error, JSONObject content) {
        Logger.logE(this, "请求失败：" + error + "，" + content);
    }
}
