/*
 * States that an item on a page can take, reported through ItemStateListener.
 */
package com.renrolin.gesture;

public enum ItemState {

	NEW_PLUGIN,

	REMOVE,

	/**
	 * 隐藏item
	 */
	HIDDENT,

	/**
	 * 锁定item
	 */
	LOCKED;
}
