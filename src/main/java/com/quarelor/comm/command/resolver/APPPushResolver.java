/*
 * Carries an app push description made of six string fields: app type, version code and name,
 * path, MD5 and an urgency flag. resolveCommand checks the command through its releaseData. If the
 * check passes, it replies with success and then broadcasts the command's cmd with the reply's
 * status; otherwise it replies with an auth failure. generateData turns the six fields into JSON,
 * and the setters are the only shown way those fields change.
 */
package com.quarelor.comm.command.resolver;

import android.support.annotation.NonNull;

import com.quarelor.comm.command.Command;

import org.json.JSONException;
import org.json.JSONObject;

public class APPPushResolver extends Resolver {

    private String app_type;
    private String ver_code;
    private String ver_name;
    private String path;
    private String md5;
    private String urgent;

    @Override
    public void resolveCommand(@NonNull Command command, @NonNull ResolveCallback callback) {
        // Must run first, because the base class stores the command and callback here; without
        // them the reply and broadcast below do nothing.
        super.resolveCommand(command, callback);
        if (command.releaseData(this)) {
            responseSuccess();
            // Runs after the reply, so the broadcast carries the success mrs and mrm that were
            // just set on the command.
            sendNormalBroadcast();
        } else {
            responseAuthFail();
        }
    }

    @Override
    public JSONObject generateData() {
        JSONObject job = new JSONObject();
        try {
            job.put("app_type",app_type);
            job.put("ver_code",ver_code);
            job.put("ver_name",ver_name);
            job.put("path",path);
            job.put("md5",md5);
            // Android's JSONObject.put removes the key when the value is null, so unset fields are
            // missing from the output rather than written as null.
            job.put("urgent",urgent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return job;
    }

    @Override
    public void releaseData(JSONObject data) {

    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public String getVer_code() {
        return ver_code;
    }

    public void setVer_code(String ver_code) {
        this.ver_code = ver_code;
    }

    public String getVer_name() {
        return ver_name;
    }

    public void setVer_name(String ver_name) {
        this.ver_name = ver_name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrgent() {
        return urgent;
    }

    public void setUrgent(String urgent) {
        this.urgent = urgent;
    }

    @Override
    public String toString() {
        return "APPPushResolver{" +
                "app_type='" + app_type + '\'' +
                ", ver_code='" + ver_code + '\'' +
                ", ver_name='" + ver_name + '\'' +
                ", path='" + path + '\'' +
                ", md5='" + md5 + '\'' +
                ", urgent='" + urgent + '\'' +
                '}';
    }
}
