/*
 * Holds a name and an alias and maps them to and from a JSON object under the keys "name" and
 * "alias".
 */
package com.quarelor.comm.entity;

import com.quarelor.comm.command.Command;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolInfo implements Command.CommandAdapter {

    private String name;
    private String alias;

    @Override
    public JSONObject generateData() {

        JSONObject jsonObject = new JSONObject();
        // A null name or alias is left out of the object, because org.json put removes the key for
        // a null value.
        try {
            jsonObject.put("name", name);
            jsonObject.put("alias", alias);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void releaseData(JSONObject dataObj) {
        // Missing keys come back as empty strings rather than null, so a round trip turns a null
        // alias into "".
        name = dataObj.optString("name");
        alias = dataObj.optString("alias");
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
        return "SchoolInfo{" +
                "name='" + name + '\'' +
                ", alias='" + alias + '\'' +
                '}';
    }
}
