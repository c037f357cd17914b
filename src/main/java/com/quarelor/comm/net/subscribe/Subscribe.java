/*
 * Holds the outcome of one request for a callback: a success flag, and either the data a subclass
 * parses from the response or a failure message, plus optional string attachments. Either setter
 * records the outcome and then calls the callback with this object, so the callback reads
 * everything through the getters.
 */
package com.quarelor.comm.net.subscribe;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * desc: 请求处理-订阅
 */
public abstract class Subscribe<T> {
    private boolean result;
    private String failMsg;
    private T data;
    private Callback<T> callback;
    private Map<String, String> attachData;

    public Subscribe(Callback<T> callback) {
        this.callback = callback;
    }

    public void setSuccessResponse(@NonNull JSONObject jo) {
        // resolveData runs before the callback, so getData already holds the parsed value; result
        // stays true even when the parse yields null or "".
        result = true;
        data = resolveData(jo);

        if (callback != null) {
            callback.onResult(this);
        }
    }

    public void setFailResponse(String content) {
        // data is not cleared, so a value from an earlier success stays visible through getData.
        this.failMsg = content;
        result = false;
        if (callback != null) {
            callback.onResult(this);
        }
    }

    /**
     * Changes the outcome without notifying the callback.
     */
    protected void setResult(boolean result,String failMsg) {
        this.result = result;
        this.failMsg = failMsg;
    }

    /**
     * 解析数据
     */
    protected abstract T resolveData(@NonNull JSONObject jo);

    /**
     * 数据
     */
    public T getData() {
        return data;
    }

    /**
     * 请求是否成功
     */
    public boolean isSuccess() {
        return result;
    }

    /**
     * 获取失败信息
     */
    public String getFailMsg() {
        return failMsg;
    }

    /**
     * 添加 附加 数据
     */
    public void addAttachData(String key,String value){
        // The map is created on the first attachment, and a repeated key replaces the earlier
        // value.
        if(attachData==null){
            attachData = new HashMap<String, String>();
        }
        attachData.put(key, value);
    }

    /**
     * 获取 附加 数据
     */
    public String getAttachData(String key){
        return attachData!=null?attachData.get(key):null;
    }

    /**
     * desc: 订阅处理
     */
    public static interface Callback<T> {
        /**
         * 请求响应
         */
        void onResult(Subscribe<T> subscrible);

    }
}
