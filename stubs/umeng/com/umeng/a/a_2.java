package com.umeng.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics agent of the umeng SDK, which is not available to this build.
 * Only the members the launcher calls. Nothing is sent anywhere: events are kept in memory for the
 * running process.
 */
public class a_2 {
	/** Events recorded by a(Context,String,String), as "event_id:event_key". */
	public static final List<String> events = new ArrayList<String>();

	/** Init / online configuration update: nothing to fetch. */
	public static void c(Context context) {
	}

	/** Session pause (Activity.onPause). */
	public static void a(Context context) {
	}

	/** Session resume (Activity.onResume). */
	public static void b(Context context) {
	}

	/** Records one event with its value. */
	public static void a(Context context, String eventId, String value) {
		synchronized (events) {
			events.add(eventId + ":" + value);
		}
	}
}
