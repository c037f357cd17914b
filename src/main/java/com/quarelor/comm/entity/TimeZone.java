/*
 * Decides whether the current local time falls inside an entry schedule (tz_in) or an exit
 * schedule (tz_out). Each schedule is split on ';' into day segments, and each segment is split on
 * ',' into eight-digit HHMMHHMM ranges. normalAccess picks the segment for today's weekday, while
 * holidayAccess uses the eighth segment. parse fills the fields from JSON; tz_inx is only stored
 * and printed.
 */
package com.quarelor.comm.entity;

import java.util.Calendar;

import org.json.JSONObject;

public class TimeZone {
	//入校时间表
	private String tz_in;
	//离校时间表
	private String tz_out;
	private int tz_inx;
	
	/**
	 * type 1 checks tz_in, 2 checks tz_out, and 0 checks tz_in and then tz_out; any other value
	 * returns false. With 0, an empty tz_in returns false before tz_out is read.
	 */
	public boolean normalAccess(int type){
		if((type == 1) || (type == 0)){
			if((tz_in == null) || tz_in.isEmpty()){
				return false;
			}
			Calendar calendar = Calendar.getInstance();
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so segment 0 is Sunday and
			// segment 6 is Saturday.
			int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			// 14:05 becomes 1405, so the ranges compare as plain integers.
			int nowTime = calendar.get(Calendar.HOUR_OF_DAY)*100 + calendar.get(Calendar.MINUTE);
			String[] daysLa = tz_in.split(";");
			int lenLa = daysLa.length;
			if(week >= lenLa){
				return false;
			}
			String[] timesLa = daysLa[week].split(",");
			int timeLenLa = timesLa.length;
			if(timeLenLa == 0){
				return false;
			}
			for(String time : timesLa){
				// An eight-dash entry fills an empty slot and matches no time.
				if("--------".equals(time)){
					continue;
				}
				// "07301130" gives start 730 and end 1130, so 09:15 (915) passes, and both ends
				// count. An entry shorter than four characters, or one with non-digits, throws
				// instead of returning false.
				int start = Integer.valueOf(time.substring(0, 4));
				int end   = Integer.valueOf(time.substring(4));
				if((start <= nowTime) && (end >= nowTime)){
					return true;
				}
			}
		}
		if((type == 2) || (type == 0)){
			if((tz_out == null) || tz_out.isEmpty()){
				return false;
			}
			Calendar calendar = Calendar.getInstance();
			int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			int nowTime = calendar.get(Calendar.HOUR_OF_DAY)*100 + calendar.get(Calendar.MINUTE);
			String[] daysLa = tz_out.split(";");
			int lenLa = daysLa.length;
			if(week >= lenLa){
				return false;
			}
			String[] timesLa = daysLa[week].split(",");
			int timeLenLa = timesLa.length;
			if(timeLenLa == 0){
				return false;
			}
			for(String time : timesLa){
				if("--------".equals(time)){
					continue;
				}
				int start = Integer.valueOf(time.substring(0, 4));
				int end   = Integer.valueOf(time.substring(4));
				if((start <= nowTime) && (end >= nowTime)){
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean holidayAccess(int type){
		if(type == 1 || type == 0){
			if((tz_in == null) || tz_in.isEmpty()){
				return false;
			}
			Calendar calendar = Calendar.getInstance();
			int nowTime = calendar.get(Calendar.HOUR_OF_DAY)*100 + calendar.get(Calendar.MINUTE);
			//节假日
			String[] daysLa = tz_in.split(";");
			int lenLa = daysLa.length;
			// Holiday ranges are read only when exactly eight segments exist; the weekday plays no
			// part in this check.
			if(lenLa != 8){
				return false;
			}
			String[] timesLa = daysLa[7].split(",");
			int timeLenLa = timesLa.length;
			if(timeLenLa == 0){
				return false;
			}
			for(String time : timesLa){
				if("--------".equals(time)){
					continue;
				}
				int start = Integer.valueOf(time.substring(0, 4));
				int end   = Integer.valueOf(time.substring(4));
				if((start <= nowTime) && (end >= nowTime)){
					return true;
				}
			}
		}
		if(type == 2 || type == 0){
			if((tz_out == null) || tz_out.isEmpty()){
				return false;
			}
			Calendar calendar = Calendar.getInstance();
			int nowTime = calendar.get(Calendar.HOUR_OF_DAY)*100 + calendar.get(Calendar.MINUTE);
			//节假日
			String[] daysLa = tz_out.split(";");
			int lenLa = daysLa.length;
			if(lenLa != 8){
				return false;
			}
			String[] timesLa = daysLa[7].split(",");
			int timeLenLa = timesLa.length;
			if(timeLenLa == 0){
				return false;
			}
			for(String time : timesLa){
				if("--------".equals(time)){
					continue;
				}
				int start = Integer.valueOf(time.substring(0, 4));
				int end   = Integer.valueOf(time.substring(4));
				if((start <= nowTime) && (end >= nowTime)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * A missing tz_in or tz_out becomes an empty string, which both checks treat as no access.
	 */
	public static TimeZone parse(JSONObject data){
		TimeZone tz = new TimeZone();
		tz.setTz_inx(data.optInt("tz_inx"));
		tz.setTz_in(data.optString("tz_in"));
		tz.setTz_out(data.optString("tz_out"));
		return tz;
	}

	public int getTz_inx() {
		return tz_inx;
	}

	public void setTz_inx(int tz_inx) {
		this.tz_inx = tz_inx;
	}

	public String getTz_in() {
		return tz_in;
	}

	public void setTz_in(String tz_in) {
		this.tz_in = tz_in;
	}

	public String getTz_out() {
		return tz_out;
	}

	public void setTz_out(String tz_out) {
		this.tz_out = tz_out;
	}

	@Override
	public String toString() {
		return "TimeZone{" +
				", tz_inx=" + tz_inx +
				", tz_in='" + tz_in + '\'' +
				", tz_out='" + tz_out + '\'' +
				'}';
	}
}
