/*
 * Holds one weather report whose values all stay as strings, filled from a JSON object by parse.
 * parse copies each key with optString, so a missing key becomes an empty string. No value is
 * converted, range-checked or compared.
 */
package com.quarelor.comm.entity;

import org.json.JSONObject;

public class Weather {
	/**
	 * 更新时间
	 */
	private String uTime;
	
	/**
	 * 实时气温
	 */
	private String wTm;
	
	/**
	 * 日期
	 */
	private String date;
	
	private String day;
	
	/**
	 * 星期几
	 */
	private String week;
	
	/**
	 * 天气类型
	 */
	private String wType;
	
	/**
	 * 天气图片
	 */
	private String wTypePic;
	
	/**
	 * 最高气温
	 */
	private String wTmHig;
	
	/**
	 * 最低气温
	 */
	private String wTmLow;
	
	/**
	 * 风向
	 */
	private String wWindP;
	
	/**
	 * 风力
	 */
	private String wWindL;
	
	/**
	 * Unlike the other entity parsers here, a null data returns null instead of throwing, so the
	 * result needs a null check before use.
	 */
	public static Weather parse(JSONObject data){
		if(data == null){
			return null;
		}
		Weather weather = new Weather();
		// Keys are string literals equal to the field names, including lower-case prefixes such as
		// "uTime" and "wTm". Renaming a field leaves the key that is read unchanged.
		weather.setuTime(data.optString("uTime"));
		weather.setwTm(data.optString("wTm"));
		weather.setDate(data.optString("date"));
		weather.setDay(data.optString("day"));
		weather.setWeek(data.optString("week"));
		weather.setwType(data.optString("wType"));
		weather.setwTypePic(data.optString("wTypePic"));
		// Temperatures stay as text, so any numeric use needs parsing first.
		weather.setwTmHig(data.optString("wTmHig"));
		weather.setwTmLow(data.optString("wTmLow"));
		weather.setwWindP(data.optString("wWindP"));
		weather.setwWindL(data.optString("wWindL"));
		return weather;
	}

	public String getuTime() {
		return uTime;
	}

	public void setuTime(String uTime) {
		this.uTime = uTime;
	}

	public String getwTm() {
		return wTm;
	}

	public void setwTm(String wTm) {
		this.wTm = wTm;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getwType() {
		return wType;
	}

	public void setwType(String wType) {
		this.wType = wType;
	}

	public String getwTypePic() {
		return wTypePic;
	}

	public void setwTypePic(String wTypePic) {
		this.wTypePic = wTypePic;
	}

	public String getwTmHig() {
		return wTmHig;
	}

	public void setwTmHig(String wTmHig) {
		this.wTmHig = wTmHig;
	}

	public String getwTmLow() {
		return wTmLow;
	}

	public void setwTmLow(String wTmLow) {
		this.wTmLow = wTmLow;
	}

	public String getwWindP() {
		return wWindP;
	}

	public void setwWindP(String wWindP) {
		this.wWindP = wWindP;
	}

	public String getwWindL() {
		return wWindL;
	}

	public void setwWindL(String wWindL) {
		this.wWindL = wWindL;
	}

	/**
	 * Prints all eleven fields in declaration order.
	 */
	@Override
	public String toString() {
		return "Weather{" +
				"uTime='" + uTime + '\'' +
				", wTm='" + wTm + '\'' +
				", date='" + date + '\'' +
				", day='" + day + '\'' +
				", week='" + week + '\'' +
				", wType='" + wType + '\'' +
				", wTypePic='" + wTypePic + '\'' +
				", wTmHig='" + wTmHig + '\'' +
				", wTmLow='" + wTmLow + '\'' +
				", wWindP='" + wWindP + '\'' +
				", wWindL='" + wWindL + '\'' +
				'}';
	}
}
