package com.melterio.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The analytics hook: hands usage events to the analytics agent. An instance also receives the
 * "com.melterio.util.action.Reaper" broadcast (extras event_id, event_key) until stop().
 */
public class Reaper extends BroadcastReceiver {
	private Context context;

	public Reaper(Context context) {
		this.context = context;
		IntentFilter filter = new IntentFilter("com.melterio.util.action.Reaper");
		if (android.os.Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this, filter);
		}
	}

	public void stop() {
		if (context != null) {
			context.unregisterReceiver(this);
			context = null;
		}
	}

	@Override
	public void onReceive(Context c, Intent intent) {
		logEvent(c, intent.getStringExtra("event_id"), intent.getStringExtra("event_key"));
	}

	/** Reports one event with its value. */
	public static void logEvent(Context context, String eventId, String value) {
		if (context == null || eventId == null) {
			return;
		}
		com.umeng.a.a_2.a(context, eventId, value);
	}
}
