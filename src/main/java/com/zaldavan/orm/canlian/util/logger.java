/*
 * Wraps android.util.Log so every app log line carries the tag canlian; a null message is logged
 * as the text null.
 */
package com.zaldavan.orm.canlian.util;

import android.util.Log;

import java.util.Arrays;

/**
 * Writes the app's log lines through android.util.Log under one tag.
 */
public class logger {

	private static final String TAG = "canlian";

	/**
	 * Takes text, an exception (logged with its stack trace) or an array (logged as its elements).
	 */
	public static void e(Object msg) {
		// The Throwable check comes first so an exception goes to Log.e with its stack trace; an
		// Object[] prints its elements, e.g. [a, b], where String.valueOf would print a type and
		// hash, while an int[] is not an Object[] and takes the last branch.
		if (msg instanceof Throwable) {
			Log.e(TAG, String.valueOf(msg), (Throwable) msg);
		} else if (msg instanceof Object[]) {
			Log.e(TAG, Arrays.toString((Object[]) msg));
		} else {
			Log.e(TAG, String.valueOf(msg));
		}
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void v(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
