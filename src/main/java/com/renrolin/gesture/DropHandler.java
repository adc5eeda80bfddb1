package com.renrolin.gesture;

import com.melterio.input.event.gesture.drag.DragEvent;
import com.melterio.math.Vector3;

/**
 * Hover, drop and leave callbacks for a drag event at a position.
 */
public interface DropHandler
{

    public abstract boolean onDropHover(DragEvent event, Vector3 position);

    public abstract boolean onDrop(DragEvent event, Vector3 position);

    public abstract boolean onDropLeave(DragEvent event, Vector3 position);

}
