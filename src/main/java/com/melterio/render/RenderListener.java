package com.melterio.render;

/**
 * TextPage notifies these only from setParams, after the rebuild is flushed.
 */
public interface RenderListener {

	/**
	 * Called after the page's text has been redrawn into a new bitmap.
	 */
	public void onBegin();
}
