/*
 * Base class for the request types: a subclass supplies the path and a body (a JSON object or a
 * form map), optionally a file, and can veto itself through enableRequest. Raw text replies enter
 * through the final onSuccess(int, String), which decrypts them with ServerClient, parses the
 * result, and dispatches to the JSON onSuccess or to onFailure. Results reach the app through a
 * Subscribe set by subscribe() or a Callback set by setCallback, and both setters return this for
 * chaining.
 */
package com.quarelor.comm.net.request;

import android.text.TextUtils;

import com.quarelor.comm.net.HttpClientResponseHandler;
import com.quarelor.comm.net.ServerClient;
import com.quarelor.comm.net.subscribe.Subscribe;
import com.quarelor.comm.utils.Logger;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Request extends HttpClientResponseHandler {

    protected Callback callback;
    protected Subscribe subscribe;

    public abstract String getServerAddress(String ip);

    /**
     * Returns null by default; a subclass fills in either this JSON body or the form map from the
     * other overload.
     */
    public JSONObject getParams() throws JSONException {
        return null;
    }

    public Map<String, String> getParams(Map<String, String> map) {
        return map;
    }

    /**
     * 文件上传
     */
    public File getFile() {
        return null;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Logger.logI(this, "onSuccess：网络请求成功：" + response.toString());
        if (subscribe != null) {
            subscribe.setSuccessResponse(response);
        }
    }

    @Override
    public final void onSuccess(int statusCode, String data) {
        Logger.logI(this, "onSuccess：网络请求成功：" + data);
        // An empty body or the literal "null" is dropped with neither a success nor a failure
        // callback.
        if (TextUtils.isEmpty(data) || "null".equals(data)) {
            return;
        }
        String decrypt = ServerClient.getInstance().decrypt(data);
        Logger.logI(this, "解密结果：" + decrypt);
        try {
            if (TextUtils.isEmpty(decrypt)) {
                // Empty decrypted text becomes a failure labelled NullPointerException, and
                // malformed JSON becomes one labelled JSONException.
                onFailure(new NullPointerException(), "NullPointerException");
            } else {
                onSuccess(statusCode, new JSONObject(decrypt));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(e, "JSONException");
        }
    }

    @Override
    public void onFailure(Throwable e, String data) {
        try {
            // With a subscriber, the failure goes only to it; otherwise it is logged and passed to
            // the parent handler. Any exception from either path is caught and printed.
            if (subscribe != null) {
                subscribe.setFailResponse(data);
            } else {
                Logger.logE(this, "onFailure：网络请求失败：" + data);
                super.onFailure(e, data);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 是否开启本次请求，默认开启。
     */
    public boolean enableRequest(String atp) {
        return true;
    }

    /**
     * 广播接口,用于通知更新事件
     */
    public interface Callback {
        void onBroadcast(String notify, int result, String oid);
    }

    /**
     * 发送广播,用于请求响应后通知更新页面
     */
    public void sendBroadcast(String notify, int result, String oid) {
        if (callback != null) {
            callback.onBroadcast(notify, result, oid);
        }
    }

    /**
     * 设置广播接口
     */
    public Request setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 订阅接口
     */
    public Request subscribe(Subscribe subscribe) {
        this.subscribe = subscribe;
        return this;
    }

}
