package com.melterio.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;

import com.welrovan.workspace.LauncherConfig;

/**
 * Watches the system call log and SMS store and tells its PhoneEventListener when the number of
 * new missed calls or unread messages changes. Also answers the grid size of the desktop.
 */
public class DeviceMonitor {
	static final Uri SMS_URI = Uri.parse("content://sms");

	private final Context context;
	private PhoneEventListener listener;
	private final ContentObserver callObserver;
	private final ContentObserver smsObserver;
	private int missedCalls = -1;
	private int unreadSms = -1;
	private boolean started = false;

	public DeviceMonitor(Context context) {
		this.context = context;
		Handler handler = new Handler(Looper.getMainLooper());
		callObserver = new ContentObserver(handler) {
			@Override
			public void onChange(boolean selfChange) {
				checkMissedCalls();
			}
		};
		smsObserver = new ContentObserver(handler) {
			@Override
			public void onChange(boolean selfChange) {
				checkUnreadSms();
			}
		};
	}

	public void setListener(PhoneEventListener listener) {
		this.listener = listener;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		try {
			context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, callObserver);
			context.getContentResolver().registerContentObserver(SMS_URI, true, smsObserver);
		} catch (SecurityException e) {
			// no access to the system providers: nothing to watch
		}
		missedCalls = countMissedCalls();
		unreadSms = countUnreadSms();
	}

	public void stop() {
		if (!started) {
			return;
		}
		started = false;
		context.getContentResolver().unregisterContentObserver(callObserver);
		context.getContentResolver().unregisterContentObserver(smsObserver);
	}

	public int getMissedCalls() {
		return Math.max(missedCalls, 0);
	}

	public int getUnreadSms() {
		return Math.max(unreadSms, 0);
	}

	/** Checks both counts again (phone state changed). */
	public void refresh() {
		checkMissedCalls();
		checkUnreadSms();
	}

	void checkMissedCalls() {
		int count = countMissedCalls();
		if (count != missedCalls) {
			boolean more = count > missedCalls;
			missedCalls = count;
			if (more && listener != null) {
				listener.onMissedCall(lastMissedNumber());
			}
		}
	}

	void checkUnreadSms() {
		int count = countUnreadSms();
		if (count != unreadSms) {
			unreadSms = count;
			if (listener != null) {
				listener.onSmsCountChanged();
			}
		}
	}

	private int countMissedCalls() {
		return count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?",
				new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE), "1" });
	}

	private int countUnreadSms() {
		return count(SMS_URI, "read=?", new String[] { "0" });
	}

	private int count(Uri uri, String selection, String[] args) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, null, selection, args, null);
			return cursor == null ? 0 : cursor.getCount();
		} catch (RuntimeException e) {
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private String lastMissedNumber() {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
					new String[] { CallLog.Calls.NUMBER }, CallLog.Calls.TYPE + "=?",
					new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE) }, CallLog.Calls.DATE + " DESC");
			return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
		} catch (RuntimeException e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** Rows of pages in the overview grid. */
	public static int getRowCount(Context context) {
		return LauncherConfig.getInstance().getRowCount();
	}

	/** Columns of pages in the overview grid. */
	public static int getColumnCount(Context context) {
		return LauncherConfig.getInstance().getColumnCount();
	}

	/** Icon cells on one desktop page. */
	public static int getCellsPerPage(Context context) {
		return LauncherConfig.getInstance().getCellWidth() * LauncherConfig.getInstance().getCellHeight();
	}
}
