/*
 * Carries two strings, dkey and dinf, as a JSON object: generateData writes both keys and
 * releaseData reads them back, with getters and setters for direct access. The no-argument
 * constructor leaves both null until releaseData or a setter fills them.
 */
package com.quarelor.comm.command.response;

import com.quarelor.comm.command.Command;

import org.json.JSONException;
import org.json.JSONObject;

public class Authenticate implements Command.CommandAdapter {

    public Authenticate() {
    }

    public Authenticate(String dkey, String dinf) {
        this.dkey = dkey;
        this.dinf = dinf;
    }

    private String dkey;
    private String dinf;

    @Override
    public JSONObject generateData() {
        JSONObject json = new JSONObject();
        try {
            // A null field passed to JSONObject.put removes the key rather than storing it, so a
            // null dkey or dinf is absent from the output.
            json.put("dkey", dkey);
            json.put("dinf", dinf);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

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
