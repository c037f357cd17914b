/*
 * Holds one department entry with five fields and has two ways to fill it from JSON. releaseData
 * reads all five keys into an existing object, while parse builds a new object from only dtp, did
 * and dna, leaving op at 0 and dcd null. generateData writes all five back out under the same key
 * names.
 */
package com.quarelor.comm.entity;

import com.quarelor.comm.command.Command;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 部门（班级）
 */

public class Department implements Command.CommandAdapter {

    /**
     * The option pair and the type pair both use 1 and 2, so a value alone does not tell which
     * pair it belongs to.
     */
    public static int OPTION_MODIFY = 1;
    public static int OPTION_DELETE = 2;
    public static int TYPE_CLASS = 1;
    public static int TYPE_TEACHER = 2;

    private int op;
    private int dtp;
    private String did;
    private String dcd;
    private String dna;

    /**
     * op and dtp always appear in the output; any String field that is still null is omitted.
     */
    @Override
    public JSONObject generateData() {
        JSONObject data = new JSONObject();

        try {
            data.put("op", op);
            data.put("dtp", dtp);
            data.put("did", did);
            data.put("dcd", dcd);
            data.put("dna", dna);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Overwrites all five fields; a missing key gives 0 or an empty string.
     */
    @Override
    public void releaseData(JSONObject data) {
        op = data.optInt("op");
        dtp = data.optInt("dtp");
        did = data.optString("did");
        dcd = data.optString("dcd");
        dna = data.optString("dna");
    }

    /**
     * Because op and dcd are not read, an object made here and then passed to generateData carries
     * op 0 and no dcd key, even if data held both. Example: {"op":2,"dcd":"A1","did":"7"} yields
     * op 0, dcd null, did "7".
     */
    public static Department parse(JSONObject data) {
        Department department = new Department();

        department.dtp = data.optInt("dtp");
        department.did = data.optString("did");
        department.dna = data.optString("dna");

        return department;
    }

    public int getDtp() {
        return dtp;
    }

    public void setDtp(int dtp) {
        this.dtp = dtp;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getDna() {
        return dna;
    }

    public void setDna(String dna) {
        this.dna = dna;
    }

    public String getDcd() {
        return dcd;
    }

    public void setDcd(String dcd) {
        this.dcd = dcd;
    }

    /**
     * Prints all five fields, with String values in single quotes.
     */
    @Override
    public String toString() {
        return "Department{" +
                "op=" + op +
                ", dtp=" + dtp +
                ", did='" + did + '\'' +
                ", dcd='" + dcd + '\'' +
                ", dna='" + dna + '\'' +
                '}';
    }
}
