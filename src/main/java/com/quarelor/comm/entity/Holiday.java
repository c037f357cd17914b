/*
 * Holds a holiday days string and tells whether the current local date appears in it. generateData
 * and releaseData move that string through JSON under the key "days".
 */
package com.quarelor.comm.entity;

import com.quarelor.comm.command.Command;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class Holiday implements Command.CommandAdapter {
    private String days;

    public boolean todayIsHoliday() {
        if (days == null || days.isEmpty() || "null".equals(days)){
            return false;
        }
        Calendar ca = Calendar.getInstance();
        // Builds the date as an eight-digit yyyyMMdd number; Calendar.MONTH is zero-based, hence
        // the +1. The check is a plain substring search, so days needs no particular separator. An
        // unset, empty or "null" value means no holiday.
        int date = ca.get(Calendar.YEAR) * 10000
                + (ca.get(Calendar.MONTH) + 1) * 100
                + ca.get(Calendar.DAY_OF_MONTH);
        String today = String.valueOf(date);
        return days.contains(today);
    }


    @Override
    public JSONObject generateData() {
        JSONObject data = new JSONObject();
        try {
            data.put("days", days);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void releaseData(JSONObject data) {
        days = data.optString("days");
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    @Override
    public String toString() {
        return "Holiday{" +
                "days='" + days + '\'' +
                '}';
    }
}
