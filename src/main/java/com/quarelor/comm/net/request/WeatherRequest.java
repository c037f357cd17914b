/*
 * Fetches the weather for the school stored as school_id and caches the returned weather object in
 * the app file weather.txt, deleting that file when a successful response carries no weather.
 */
package com.quarelor.comm.net.request;

import android.content.Context;

import com.quarelor.comm.utils.ApplicationConfiguration;
import com.quarelor.comm.utils.FileUtils;
import com.quarelor.comm.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * desc:天气预报拉取
 */
public class WeatherRequest extends Request {

    private String hid;
    private Context context;

    public WeatherRequest(Context context) {
        this.context = context;
        // Read once at construction, so a later change to school_id needs a new request.
        this.hid = ApplicationConfiguration.getInstance().readProperty("school_id", null);
    }

    @Override
    public String getServerAddress(String baseAddr) {
        return baseAddr + "/pub/protocol/c83";
    }

    @Override
    public Map<String, String> getParams(Map<String, String> params) {
        // The incoming params are ignored; the body holds only hid, which is null when school_id
        // is unset.
        Map<String, String> map = new HashMap<String, String>();
        map.put("hid", hid);
        return map;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        LogUtils.logI(WeatherRequest.this, "请求成功:" + response);
        if (response == null) {
            return;
        }
        if (statusCode == 200) {
            int result = response.optInt("res");
            if (result == 1) {
                JSONObject weatherObj = response.optJSONObject("weather");
                if (weatherObj != null) {
                    FileUtils.save(context, "weather.txt", weatherObj.toString());
                }else{
                    // Removing the file keeps an earlier cached forecast from outliving a response
                    // that has none.
                    context.deleteFile("weather.txt");
                }
            }
        }
    }
}
