package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the update agent of the umeng SDK, which is not available to this build.
 * No network: every check answers "no update" (status 1) to the listener.
 */
public class c {
	/** Status code handed to the listener: no update available. */
	public static final int NO_UPDATE = 1;
	private static UmengUpdateListener listener;

	/** Sets the listener that gets the result of a check. */
	public static void a(UmengUpdateListener l) {
		listener = l;
	}

	/** Manual update check. */
	public static void a(Context context) {
		answer();
	}

	/** Automatic update check. */
	public static void b(Context context) {
		answer();
	}

	private static void answer() {
		if (listener != null) {
			listener.onUpdateReturned(NO_UPDATE, null);
		}
	}
}
