/*
 * Keeps event filters grouped by a class key and delivers gesture events to them. Each key maps to
 * an array that register and unregister replace with a new copy rather than edit, so an array
 * already being walked by dispatch is not altered. The null key holds filters for every event.
 * Dispatch runs those first, then the filters keyed by the exact runtime class of the event's
 * data.
 */
package com.melterio.input;

import com.melterio.input.gesture.EventFilter;
import com.melterio.input.gesture.GestureEvent;

import java.util.HashMap;
import java.util.Map;

public class HandlerRegistry {
	private static final EventFilter EMPTY[] = new EventFilter[0];
	private Map handlersByType;
	
	public synchronized void register(Class class1, EventFilter handler) {
		if (handler == null)
			return;
		int idx = 0;
		ensureMap();
		EventFilter[] handlers = (EventFilter[]) handlersByType.get(class1);
		if (handlers != null) {
			idx = handlers.length;
		}
		// New filters go at the end, so filters run in registration order; registering the same
		// filter twice stores it twice.
		EventFilter[] newHandlers = newArray(idx + 1);
		newHandlers[idx] = handler;
		//copy previous listeners
		if (handlers != null) {
			System.arraycopy(handlers, 0, newHandlers, 0, idx);
		}
		handlersByType.put(class1, newHandlers);
	}

	protected EventFilter[] newArray(int len) {
		return len > 0 ? new EventFilter[len] : EMPTY;
	}

	public synchronized void unregister(Class datatype, EventFilter handler) {
		if (handler == null || datatype == null) {
			return;
		}
		ensureMap();
		if (handlersByType != null) {
			EventFilter[] handlers = (EventFilter[]) handlersByType.get(datatype);
			if (handlers == null)
				return;
			// Only the first equal entry is removed, e.g. [A, B, A] without A gives idx 0, len 2,
			// and the copy [B, A].
			for (int idx = 0; idx < handlers.length; idx++) {
				// copy all previous handlers before idx, skip it then copy remaining into filtered array
				if (handler.equals(handlers[idx])) {
					int len = handlers.length - 1;
					if (len > 0) {
						EventFilter[] newHandlers = newArray(len);
						System.arraycopy(handlers, 0, newHandlers, 0, idx);
						System.arraycopy(handlers, idx + 1, newHandlers, idx, len - idx);
						handlersByType.put(datatype, newHandlers);
					} else {
						// no more handlers
						handlersByType.remove(datatype);
						// no more handlers in whole map, get rid of it
						if (handlersByType.isEmpty()) {
							// Dropping the emptied map lets dispatch return at its first check.
							handlersByType = null;
						}
					}
					return;
				}
			}
		}
	}

	public void dispatch(GestureEvent event) {
		if (handlersByType == null || handlersByType.isEmpty())
			return;
		Class datatype = event.getData().getClass();
		EventFilter[] specific = null;
		EventFilter[] generic = (EventFilter[]) handlersByType.get(null);
		if (datatype != null)
			specific = (EventFilter[]) handlersByType.get(datatype);
		dispatchTo(generic, event);
		dispatchTo(specific, event);
	}

	private void dispatchTo(EventFilter[] handlers, GestureEvent event) {
		if (handlers != null) {
			for (EventFilter h : handlers) {
				h.filter(event);
			}
		}
	}

	private void ensureMap() {
		if (handlersByType == null) {
			handlersByType = new HashMap();
		}
	}
	
}
