package com.melterio.util;

/**
 * Told by DeviceMonitor when the missed-call or unread-SMS counts change.
 */
public interface PhoneEventListener {
	/** A new missed call; number is the caller of the latest one (may be null). */
	void onMissedCall(String number);

	/** The number of unread SMS changed. */
	void onSmsCountChanged();
}
