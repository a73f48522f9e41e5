/*
 * Stand-in for the maker's SDK logger (com.telneria.sdk.util.LogUtil): only the members
 * MainActivity calls, logging through android.util.Log.
 */
package com.telneria.sdk.util;

import android.util.Log;

public class LogUtil {
	static final String TAG = "IceBubble";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
