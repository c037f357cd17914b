/*
 * Holds a group record parsed from JSON with a code, a type, a user and an index, and builds an
 * identifier from the code and user. parse fills the fields in order and swallows any failure, so
 * a partly filled object can come back.
 */
package com.quarelor.comm.entity;

import com.quarelor.comm.utils.JsonUtils;

import org.json.JSONObject;

public class Group {
    private String gcode;
    private int gtype;
    private String guser;
    private int tz_inx;

    /**
     * Type values 0 to 3, declared as instance fields rather than constants, so they are read
     * through an object.
     */
    public int TYPE_DEFAULT = 0;//默认
    public int TYPE_STUDENT = 1;//学生
    public int TYPE_TEACHER = 2;//老师
    public int TYPE_FAMILY = 3;//家长

    public static Group parse(JSONObject data) {
        Group group = new Group();
        try {
            JSONObject jo = JsonUtils.filterNull(data);
            group.tz_inx = jo.optInt("tz_inx");
            group.gcode = jo.optString("gcode");
            group.gtype = jo.optInt("gtype");
            // getString throws when the key is absent. The catch then returns the object with the
            // three earlier fields already set and guser left null.
            group.guser = jo.getString("guser");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return group;
    }

    public String getGcode() {
        return gcode;
    }

    /**
     * Concatenates with no separator, so gcode "A1" and guser "7" give "A17"; a null part appears
     * as the text "null".
     */
    public String getID() {
        return getGcode() + getGuser();
    }

    public void setGcode(String gcode) {
        this.gcode = gcode;
    }

    public int getGtype() {
        return gtype;
    }

    public void setGtype(int gtype) {
        this.gtype = gtype;
    }

    public String getGuser() {
        return guser;
    }

    public void setGuser(String guser) {
        this.guser = guser;
    }

    public int getTz_inx() {
        return tz_inx;
    }

    public void setTz_inx(int tz_inx) {
        this.tz_inx = tz_inx;
    }

    @Override
    public String toString() {
        return "Group{" +
                ", gcode='" + gcode + '\'' +
                ", gtype='" + gtype + '\'' +
                ", guser='" + guser + '\'' +
                ", tz_inx=" + tz_inx +
                '}';
    }
}
