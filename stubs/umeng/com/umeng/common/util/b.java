package com.umeng.common.util;

/**
 * Stand-in for the string helper of the umeng SDK, which is not available to this build.
 */
public class b {
	/** True for null or empty text. */
	public static boolean d(String s) {
		return s == null || s.length() == 0;
	}
}
