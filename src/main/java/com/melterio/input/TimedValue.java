/*
 * Wraps a value with the wall-clock millisecond time of its creation, a consumed flag that starts
 * false, and a settable tag that starts null.
 */
package com.melterio.input;

public class TimedValue {
	private Object value;
	private long timestamp;
	private boolean consumed;
	private Object tag = null;
	
	public TimedValue(Object value) {
		this.value = value;
		this.timestamp = System.currentTimeMillis();
		this.consumed=false;
	}

	public Object getValue() {
		return value;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public Object getTag() {
		return tag;
	}
	
	public void setTag(Object tag) {
		this.tag = tag;
	}

	public boolean isConsumed() {
		return consumed;
	}

	public void setConsumed(boolean consumed) {
		this.consumed = consumed;
	}

}
