/*
 * Keeps ItemInfo records in a concurrent map keyed by id and tells registered Refreshable
 * listeners about changes. Both the map and the listener queue are created on first use.
 */
package com.melterio.launcher.grid;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ItemStore {

    private ConcurrentLinkedQueue listeners;
    private ConcurrentHashMap items;
    private boolean notifyEnabled;

    public ItemInfo getItem(long id) {
		return items == null ? null : ((ItemInfo)items.get(Long.valueOf(id)));
	}

	/**
	 * Replaces any record with the same id, then calls notifyHidden, so listeners run onHide on
	 * the caller's thread before this returns.
	 */
	public void putItem(ItemInfo item) {
		if (items == null){
			items = new ConcurrentHashMap();
		}
		if (item.id == -1L)
			throw new RuntimeException("Need Specified Id For INFO : " + item.toString());
		items.put(Long.valueOf(item.id), item);
		if (notifyEnabled)
			notifyHidden();
	}

	/**
	 * Null before the first putItem; after that, the map's live key view.
	 */
	public Set getItemIds() {
		return items == null ? null : ((AbstractMap) items).keySet();
	}

	public boolean addListener(Refreshable listener) {
		if (listeners == null){
			listeners = new ConcurrentLinkedQueue();
		}
		// A duplicate is not added; the result is true either way.
		return listeners.contains(listener) ? true : listeners.add(listener);
	}

	public void notifyShown() {
		if (listeners != null && notifyEnabled)
			dispatch(true);
	}

	public void notifyHidden() {
		if (listeners != null && notifyEnabled)
			dispatch(false);
	}

	private void dispatch(boolean show) {
		Iterator iterator = listeners.iterator();
		do {
			if (!iterator.hasNext())
				break;
			Refreshable listener = (Refreshable) iterator.next();
			if (show)
				listener.onEnd();
			else
				listener.onHide();
		} while (true);
	}

	public ItemStore() {
		notifyEnabled = true;
	}

}
