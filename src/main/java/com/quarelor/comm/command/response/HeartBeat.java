/*
 * Packages a status snapshot into JSON and reads it back: one CPU string, five memory integers,
 * two camera strings and a status string. generateData writes every field under a key equal to its
 * field name, and releaseData reads the same keys, so the two stay symmetric only if new fields
 * are added to both. The getters and setters let callers fill the snapshot before serialising it
 * or inspect it after parsing.
 */
package com.quarelor.comm.command.response;

import com.quarelor.comm.command.Command;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartBeat implements Command.CommandAdapter {

    private String cpu;
    private int m_sys;
    private int m_ide;
    private int m_a_allot;
    private int m_a_use;
    private int m_a_ide;
    private String camera0;
    private String camera1;
    private String status;

    @Override
    public JSONObject generateData() {
        JSONObject obj = new JSONObject();
        try {
            // String fields left null are dropped by JSONObject.put, so a snapshot built without
            // setCpu, setCamera0, setCamera1 or setStatus yields an object missing those keys,
            // while the int fields are always present and are 0 by default.
            obj.put("cpu", cpu);
            obj.put("m_sys", m_sys);
            obj.put("m_ide", m_ide);
            obj.put("m_a_allot", m_a_allot);
            obj.put("m_a_use", m_a_use);
            obj.put("m_a_ide", m_a_ide);
            obj.put("camera0", camera0);
            obj.put("camera1", camera1);
            obj.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public void releaseData(JSONObject data) {
        // Missing keys do not throw: optString gives an empty string and optInt gives 0, so an
        // incoming object without m_a_use sets that field to 0 rather than keeping the old value.
        cpu = data.optString("cpu");
        m_sys = data.optInt("m_sys");
        m_ide = data.optInt("m_ide");
        m_a_allot = data.optInt("m_a_allot");
        m_a_use = data.optInt("m_a_use");
        m_a_ide = data.optInt("m_a_ide");
        camera0 = data.optString("camera0");
        camera1 = data.optString("camera1");
        status = data.optString("status");
    }

    public String getCpu() {
        return cpu;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public int getM_sys() {
        return m_sys;
    }

    public void setM_sys(int m_sys) {
        this.m_sys = m_sys;
    }

    public int getM_ide() {
        return m_ide;
    }

    public void setM_ide(int m_ide) {
        this.m_ide = m_ide;
    }

    public int getM_a_allot() {
        return m_a_allot;
    }

    public void setM_a_allot(int m_a_allot) {
        this.m_a_allot = m_a_allot;
    }

    public int getM_a_use() {
        return m_a_use;
    }

    public void setM_a_use(int m_a_use) {
        this.m_a_use = m_a_use;
    }

    public int getM_a_ide() {
        return m_a_ide;
    }

    public void setM_a_ide(int m_a_ide) {
        this.m_a_ide = m_a_ide;
    }

    public String getCamera0() {
        return camera0;
    }

    public void setCamera0(String camera0) {
        this.camera0 = camera0;
    }

    public String getCamera1() {
        return camera1;
    }

    public void setCamera1(String camera1) {
        this.camera1 = camera1;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "HeartBeat{" +
                "cpu='" + cpu + '\'' +
                ", m_sys=" + m_sys +
                ", m_ide=" + m_ide +
                ", m_a_allot=" + m_a_allot +
                ", m_a_use=" + m_a_use +
                ", m_a_ide=" + m_a_ide +
                ", camera0='" + camera0 + '\'' +
                ", camera1='" + camera1 + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
