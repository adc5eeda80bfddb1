/*
 * Callbacks for the start, move and end of a pan, each given a pinch event.
 */
package com.renrolin.gesture;

import com.melterio.input.gesture.detector.pinch.PinchEvent;

public interface GestureHandler
{

    public abstract boolean onPanStart(PinchEvent event);

    public abstract boolean onPanMove(PinchEvent event);

    public abstract boolean onPanEnd(PinchEvent event);

}
