package com.renrolin.gesture;

import com.melterio.input.target.gesture.tap.TapEvent;
import com.melterio.math.Vector3;

/**
 * Tap down, release (ended without a tap, or cancelled) and tap callbacks, each given the tap event and a
 * position.
 */
public interface DragHandler
{

    public abstract boolean onTapDown(TapEvent event, Vector3 position);

    public abstract boolean onTapUp(TapEvent event, Vector3 position);

    public abstract boolean onTapEnd(TapEvent event, Vector3 position);

}
