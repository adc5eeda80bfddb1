package com.umeng.common;

import android.util.Log;

/**
 * Stand-in for the log helper of the umeng SDK, which is not available to this build.
 */
public class a_2 {
	/** Debug log line. */
	public static void c(String tag, String msg) {
		Log.d(tag, msg);
	}
}
