package com.renrolin.gesture;

import com.melterio.input.event.gesture.scroll.ScrollEvent;

/**
 * Start, update and end callbacks for a scroll gesture.
 */
public interface GestureHandler
{

    public abstract boolean onGestureStart(ScrollEvent event);

    public abstract boolean onGestureUpdate(ScrollEvent event);

    public abstract boolean onGestureEnd(ScrollEvent event);

}
