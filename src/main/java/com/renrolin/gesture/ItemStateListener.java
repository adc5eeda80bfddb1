/*
 * Callback that receives a page together with the ItemState reported for it.
 */
package com.renrolin.gesture;

import com.a.dock.PageView;

public interface ItemStateListener {
	void onStateChange(PageView pageView, ItemState itemState);
}
