/*
 * Carries one status report (CPU, several storage figures, two camera states and a program status)
 * through the Command.CommandAdapter pair generateData and releaseData. generateData writes every
 * field under its own name, and releaseData reads the same keys back. The two are symmetric, so a
 * key renamed in one must be renamed in the other. The setters let a sender fill the fields before
 * generateData runs.
 */
package com.quarelor.comm.entity;

import com.quarelor.comm.command.Command;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartBeat implements Command.CommandAdapter {
    private String cpu;// cpu频率
    private int m_sys;// 系统空间
    private int m_ide;// 自由空间
    private int m_a_allot;// ide分配空间
    private int m_a_use;// ide使用空间
    private int m_a_ide;// ide自由空间
    private String camera0;// 摄像头0状态
    private String camera1;//摄像头1信息
    private String status;// 程序状态

    @Override
    public JSONObject generateData() {
        // String fields that are still null are dropped from the output, since JSONObject.put with
        // a null value removes the key. Int fields are always written, as 0 if never set.
        JSONObject data = new JSONObject();
        try {
            data.put("cpu", cpu);
            data.put("m_sys", m_sys);
            data.put("m_ide", m_ide);
            data.put("m_a_allot", m_a_allot);
            data.put("m_a_use", m_a_use);
            data.put("m_a_ide", m_a_ide);
            data.put("camera0", camera0);
            data.put("camera1", camera1);
            data.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void releaseData(JSONObject data) {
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
