/*
 * Stores device configuration sent by the server. releaseData reads type and mode and passes three
 * JSON-in-a-string fields to the setters. The setters strip backslashes, parse the config and
 * public strings into objects, and write files through FileUtils. It then saves the attendance
 * work mode derived from mode into shared preferences. resolveCommand itself only replies with
 * success and broadcasts, or replies with an auth failure. The parsed DeviceConfig and
 * PublicConfig stay available through getters afterwards.
 */
package com.quarelor.comm.command.resolver;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quarelor.comm.command.Command;
import com.quarelor.comm.constant.AttendanceType;
import com.quarelor.comm.entity.DeviceConfig;
import com.quarelor.comm.entity.PublicConfig;
import com.quarelor.comm.utils.AccessSharedPreferences;
import com.quarelor.comm.utils.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceConfigResolver extends Resolver {

    private String type;
    private String mode;
    private String conf;
    private String pub;
    private String prv;

    /**
     * Each branch of setConf and setPub assigns either a parsed object or a default one.
     */
    private DeviceConfig deviceConfig;
    private PublicConfig publicConfig;
    private Context context;

    public DeviceConfigResolver(Context context) {
        this.context = context;
    }

    @Override
    public void resolveCommand(@NonNull Command command, @NonNull ResolveCallback callback) {
        super.resolveCommand(command, callback);
        if (command.releaseData(this)) {
            responseSuccess();
            sendNormalBroadcast();
        } else {
            responseAuthFail();
        }
    }

    @Override
    public JSONObject generateData() {
        return null;
    }

    @Override
    public void releaseData(JSONObject data) {
        type = data.optString("type");
        mode = data.optString("mode");
        setConf(data.optString("conf"));
        setPub(data.optString("pub"));
        setPrv(data.optString("prv"));
        // The op of the AttendanceType that matches mode is stored under "work_model" in shared
        // preferences.
        int op = AttendanceType.valueOfType(mode).getOp();
        AccessSharedPreferences.getInstance().saveProperty("work_model", op);
    }

    public void setConf(String conf) {
        // The literal text "null" counts as absent. That case leaves a default DeviceConfig,
        // writes no file and keeps the previous conf string.
        if (conf != null && !conf.isEmpty() && !"null".equals(conf)) {
            // Removes every backslash, so the escaped text {\"a\":1} becomes {"a":1} before
            // parsing.
            this.conf = conf.replace("\\", "");
            try {
                JSONObject data = new JSONObject(this.conf);
                deviceConfig = DeviceConfig.parse(data);
            } catch (JSONException e) {
                e.printStackTrace();
                // On malformed JSON, this default config is still written to DeviceConfig.txt
                // below.
                deviceConfig = new DeviceConfig();
            }
            FileUtils.save(context, "DeviceConfig.txt", deviceConfig.toJSONObject().toString());
        }else{
            deviceConfig = new DeviceConfig();
        }
    }

    private void setPub(String pub) {
        if (pub != null && !pub.isEmpty() && !"null".equals(pub)) {
            this.pub = pub.replace("\\", "");
            try {
                JSONObject data = new JSONObject(this.pub);
                publicConfig = PublicConfig.parse(data);
            } catch (JSONException e) {
                e.printStackTrace();
                publicConfig = new PublicConfig();
            }
            FileUtils.save(context, "PublicConfig.txt", publicConfig.toJSONObject().toString());
        }else{
            publicConfig = new PublicConfig();
        }
    }

    private void setPrv(String prv) {
        if (prv != null && !prv.isEmpty() && !"null".equals(prv)) {
            this.prv = prv.replace("\\", "");

            // Writes the argument as received, backslashes included, while the field holds the
            // stripped copy; no object is parsed from it.
            FileUtils.save(context, "PrivateConfig.txt", prv);
        }
    }

    public PublicConfig getPublicConfig() {
        return publicConfig;
    }

    public DeviceConfig getDeviceConfig() {
        return deviceConfig;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getConf() {
        return conf;
    }

    public String getType() {
        return type;
    }

    public String getPub() {
        return pub;
    }

    public String getPrv() {
        return prv;
    }
}
