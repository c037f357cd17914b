/*
 * Forwards tagged messages to Logcat at each level, prints framed debug text to System.err, and
 * formats byte arrays as hex text. Every output method first tests the constant debugModel against
 * 0xff, so with its value of 0xff all output goes through.
 */
package com.quarelor.comm.utils;

import android.util.Log;

public class Logger {

	/**
	 * Gates every output method; a value missing any of the low eight bits would silence all of
	 * them.
	 */
	private static final int debugModel = 0xff;


	public static void DEBUG(String tag, String msg) {
		if((debugModel & 0xff) == 0xff) {
			System.err.println("===============================");
			System.err.println(tag + ":" + msg);
			System.err.println("===============================");
		}
	}


	public static void logE(Object object, String msg){
		if((debugModel & 0xff) == 0xff){
			Log.e(object.getClass().getSimpleName() , msg);
		}
	}


	public static void logE(String tag, String msg) {
		if((debugModel & 0xff) == 0xff) {
			Log.e(tag, msg);
		}
	}


	public static void logW(Object object, String msg){
		if((debugModel & 0xff) == 0xff) {
			Log.w(object.getClass().getSimpleName() , msg);
		}
	}


	public static void logW(String tag, String msg) {
		if((debugModel & 0xff) == 0xff) {
			Log.w(tag, msg);
		}
	}


	public static void logD(Object object, String msg){
		if((debugModel & 0xff) == 0xff){
			Log.d(object.getClass().getSimpleName() , msg);
		}
	}


	public static void logD(String tag, String msg) {
		if((debugModel & 0xff) == 0xff){
			Log.d(tag, msg);
		}
	}


	public static void logI(Object object, String msg){
		if((debugModel & 0xff) == 0xff) {
			Log.i(object.getClass().getSimpleName() , msg);
		}
	}


	public static void logI(String tag, String msg) {
		if((debugModel & 0xff) == 0xff) {
			Log.i(tag, msg);
		}
	}

	public static void logV(Object object, String msg){
		if((debugModel & 0xff) == 0xff) {
			Log.v(object.getClass().getSimpleName() , msg);
		}
	}


	public static void logV(String tag, String msg) {
		if((debugModel & 0xff) == 0xff) {
			Log.v(tag, msg);
		}
	}


	private static final String HEX_STRING = "0123456789ABCDEF";


	/**
	 * Writes each byte as two uppercase hex digits followed by a dash, so {0x01, (byte)0xAB} gives
	 * "01-AB-" with a trailing dash; an empty array gives "" and null gives null.
	 */
	public static String logByteArray(byte[] byteArray) {
		if (byteArray == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : byteArray) {
			sb.append(byteToHexString(b));
			sb.append("-");
		}

		return sb.toString();
	}

	public static String byteToHexString(byte b) {
		char[] charArray = new char[2];
		// The masks drop the sign extension from the int promotion, so (byte)0xAB gives 0xA0 >> 4
		// = 10, the digit A, rather than a negative index.
		charArray[0] = HEX_STRING.charAt((b & 0xF0) >> 4);
		charArray[1] = HEX_STRING.charAt((b & 0x0F));
		return new String(charArray);
	}

}
