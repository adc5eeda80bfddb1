/*
 * Callback that receives an Android MotionEvent and returns a boolean.
 */
package com.melterio.input;

import android.view.MotionEvent;

public interface MotionListener {
	boolean onTouch(MotionEvent event);
}
