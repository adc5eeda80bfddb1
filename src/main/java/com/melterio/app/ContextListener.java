/*
 * Callbacks an activity implements so XContext can attach itself and forward surface, per-frame,
 * touch, input-event and teardown notifications.
 */
package com.melterio.app;

import android.view.MotionEvent;

import com.melterio.input.event.InputEvent;

public interface ContextListener {
    void attach(XContext context);

    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onFrameStart();

    boolean onTouchEvent(MotionEvent event);

    boolean dispatchEvent(InputEvent event);

    void onFrameEnd();

    void onDestroy2();
}
