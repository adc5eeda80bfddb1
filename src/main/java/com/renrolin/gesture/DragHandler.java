package com.renrolin.gesture;

import com.melterio.input.target.gesture.tap.TapEvent;
import com.melterio.math.Vector3;

/**
 * Drag start, move and end callbacks, each given the tap event and a position.
 */
public interface DragHandler
{

    public abstract boolean onDragStart(TapEvent event, Vector3 position);

    public abstract boolean onDragMove(TapEvent event, Vector3 position);

    public abstract boolean onDragEnd(TapEvent event, Vector3 position);

}
