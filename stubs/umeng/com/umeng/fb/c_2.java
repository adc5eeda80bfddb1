package com.umeng.fb;

import android.app.Activity;

/**
 * Stand-in for the feedback agent of the umeng SDK, which is not available to this build.
 * It opens nothing and contacts no server.
 */
public class c_2 {
	public c_2(Activity activity) {
	}

	/** Sync of replies: there is no server to ask. */
	public void c() {
	}

	/** Opens the feedback conversation: there is none to open. */
	public void f() {
	}
}
