/*
 * Holds a device's class, room and dorm binding parsed from a JSON object, and mirrors it into
 * shared preferences. parse reads six string fields with optString, so absent keys become empty
 * strings rather than null. saveParams then writes each non-blank value under its preference key
 * or removes that key. The predicates compare cid against "0" or against a caller's id. A field
 * may arrive as the literal text "null", which is treated the same as empty.
 */
package com.quarelor.comm.entity;

import android.content.Context;
import android.text.TextUtils;

import com.quarelor.comm.utils.AccessSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceConfig {
    private String cid;
    private String rid;
    private String rname;//房间名称
    private String dorm_id;//寝室
    private String dorm_name;//寝室名称
    private String play;

    /**
     * Work-mode identifiers; none of this class's own methods read them.
     */
    public static final String WORK_MODEL_DORM = "DORM";//宿舍
    public static final String WORK_MODEL_DAU = "DAU";
    public static final String WORK_MODEL_KQ = "KQ";
    public static final String WORK_MODEL_MJ = "MJ";
    public static final String WORK_MODEL_MJ_DORM = "MJ_DORM";

    public static DeviceConfig parse(JSONObject data) {
        DeviceConfig cfg = new DeviceConfig();
        cfg.cid = data.optString("cid");
        cfg.rid = data.optString("rid");//房间号
        cfg.rname = data.optString("room_name");
        cfg.dorm_id = data.optString("dorm_id");
        cfg.dorm_name = data.optString("dorm_name");
        cfg.play = data.optString("play");
        return cfg;
    }

    /**
     * Writes only cid, rid and dorm_id, under the same keys parse reads them from. A field that is
     * null is left out, because JSONObject.put with a null value removes the key.
     */
    public JSONObject toJSONObject() {
        JSONObject data = new JSONObject();
        try {
            data.put("cid", cid);
            data.put("rid", rid);
            data.put("dorm_id", dorm_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Each field is handled on its own: a real value replaces the stored preference, while an
     * empty value or the string "null" deletes it, so a value from an earlier binding does not
     * remain. The context argument is not used, since the store is reached through getInstance.
     * cid is stored under "class_id" and rid under "room_id".
     */
    public void saveParams(Context context) {
        if (!TextUtils.isEmpty(cid) && !"null".equals(cid)) {
            AccessSharedPreferences.getInstance().saveProperty("class_id", cid);
        } else {
            AccessSharedPreferences.getInstance().removeData("class_id");
        }
        if (!TextUtils.isEmpty(rid) && !"null".equals(rid)) {
            AccessSharedPreferences.getInstance().saveProperty("room_id", rid);
        } else {
            AccessSharedPreferences.getInstance().removeData("room_id");
        }
        if (!TextUtils.isEmpty(rname) && !"null".equals(rname)) {
            AccessSharedPreferences.getInstance().saveProperty("room_name", rname);
        } else {
            AccessSharedPreferences.getInstance().removeData("room_name");
        }
        if (!TextUtils.isEmpty(dorm_id) && !"null".equals(dorm_id)) {
            AccessSharedPreferences.getInstance().saveProperty("dorm_id", dorm_id);
        } else {
            AccessSharedPreferences.getInstance().removeData("dorm_id");
        }
        if (!TextUtils.isEmpty(dorm_name) && !"null".equals(dorm_name)) {
            AccessSharedPreferences.getInstance().saveProperty("dorm_name", dorm_name);
        } else {
            AccessSharedPreferences.getInstance().removeData("dorm_name");
        }
    }

    /**
     * True only for the exact cid "0"; an empty cid from a missing key gives false.
     */
    public boolean isCommDevice() {
        return "0".equals(cid);
    }

    /**
     * An empty or null argument always gives false, so two unset ids never count as a match.
     */
    public boolean isCurrentClass(String value_cid) {
        return !TextUtils.isEmpty(value_cid) && value_cid.equals(cid);
    }

    public String getCid() {
        return cid;
    }

    public String getRid() {
        return rid;
    }

    public String getRname() {
        return rname;
    }

    public String getDid() {
        return dorm_id;
    }

    public String getDname() {
        return dorm_name;
    }

    public String getPlay() {
        return play;
    }

    @Override
    public String toString() {
        return "DeviceConfig{" +
                "cid='" + cid + '\'' +
                ", rid='" + rid + '\'' +
                ", rname='" + rname + '\'' +
                ", dorm_id='" + dorm_id + '\'' +
                ", dorm_name='" + dorm_name + '\'' +
                ", play='" + play + '\'' +
                '}';
    }
}
