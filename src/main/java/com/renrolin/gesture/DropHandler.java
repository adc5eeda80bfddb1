package com.renrolin.gesture;

import com.melterio.input.gesture.detector.drag.DragEvent;
import com.melterio.math.Vector3;

/**
 * Down, move and up callbacks for a drag event at a position.
 */
public interface DropHandler
{

    public abstract boolean onDragDown(DragEvent event, Vector3 position);

    public abstract boolean onDragMove(DragEvent event, Vector3 position);

    public abstract boolean onDragUp(DragEvent event, Vector3 position);

}
