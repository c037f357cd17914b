/*
 * Saves the school name and alias from the payload into ApplicationConfiguration, then replies and
 * broadcasts; a rejected command gets an auth failure instead. generateData serializes the same
 * two fields, and the setters let other code fill them first.
 */
package com.quarelor.comm.command.resolver;

import android.support.annotation.NonNull;

import com.quarelor.comm.command.Command;
import com.quarelor.comm.utils.ApplicationConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolInfoResolver extends Resolver {

    private String name;
    private String alias;

    @Override
    public void resolveCommand(@NonNull Command command, @NonNull ResolveCallback callback) {
        super.resolveCommand(command, callback);
        if (command.releaseData(this)) {
            // Both values are saved even when empty, since optString gives "" for a missing key.
            ApplicationConfiguration.getInstance().saveProperty("school_name",name);
            ApplicationConfiguration.getInstance().saveProperty("school_alias",alias);
            // The reply runs before the broadcast, so it carries the success mrs and mrm.
            responseSuccess();
            sendNormalBroadcast();
        } else {
            responseAuthFail();
        }
    }

    @Override
    public JSONObject generateData() {
        JSONObject job = new JSONObject();
        try {
            job.put("name",name);
            // Null fields are left out of the JSON, because put removes the key when the value is
            // null.
            job.put("alias",alias);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return job;
    }

    @Override
    public void releaseData(JSONObject data) {
        name = data.optString("name");
        alias = data.optString("alias");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public String toString() {
        return "SchoolInfoResolver{" +
                "name='" + name + '\'' +
                ", alias='" + alias + '\'' +
                '}';
    }
}
