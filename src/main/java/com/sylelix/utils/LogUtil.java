/*
 * Logs under one fixed tag; i converts any object with String.valueOf, so null prints as null.
 */
package com.sylelix.utils;

import android.util.Log;

/**
 * 日志工具，交给 android.util.Log 输出
 */
public class LogUtil {

	private static final String TAG = "zrtapp";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void i(Object msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i_json(String msg) {
		Log.i(TAG, msg);
	}
}
