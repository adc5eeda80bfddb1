/*
 * Runnable with an extra onEvent callback that receives an XView.
 */
package com.a.dock;

import com.melterio.view.XView;

public interface ViewActionRunnable extends Runnable {
	public void onEvent(XView view);
}
