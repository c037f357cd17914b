/*
 * Carries the two strings dkey and dinf to and from a JSONObject under the same key names. An
 * object can be made empty and then filled by releaseData or the setters, or given both values at
 * once through the second constructor.
 */
package com.quarelor.comm.entity;

import com.quarelor.comm.command.Command;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录认证
 */

public class Authenticate implements Command.CommandAdapter {

    private String dkey;
    private String dinf;

    public Authenticate() {
    }

    public Authenticate(String dkey, String dinf) {
        this.dkey = dkey;
        this.dinf = dinf;
    }

    /**
     * A null field is left out of the result, because org.json's put removes a key whose value is
     * null.
     */
    @Override
    public JSONObject generateData() {
        JSONObject data = new JSONObject();
        try {
            data.put("dkey", dkey);
            data.put("dinf", dinf);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Missing keys become empty strings, so after this call neither field is null.
     */
    @Override
    public void releaseData(JSONObject data) {
        dkey = data.optString("dkey");
        dinf = data.optString("dinf");
    }

    public String getDkey() {
        return dkey;
    }

    public void setDkey(String dkey) {
        this.dkey = dkey;
    }

    public String getDinf() {
        return dinf;
    }

    public void setDinf(String dinf) {
        this.dinf = dinf;
    }

    @Override
    public String toString() {
        return "Authenticate{" +
                "dkey='" + dkey + '\'' +
                ", dinf='" + dinf + '\'' +
                '}';
    }
}
