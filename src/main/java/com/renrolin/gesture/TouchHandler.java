package com.renrolin.gesture;

import com.melterio.input.target.gesture.hold.HoldEvent;
import com.melterio.collision.HitItem;
import com.melterio.math.Vector3;

/**
 * Down, move, long-press and up callbacks for hold events. onLongPress also receives the target that
 * was touched.
 */
public interface TouchHandler
{

    public abstract boolean onHoldDown(HoldEvent event, Vector3 position);

    public abstract boolean onHoldMove(HoldEvent event, Vector3 position);

    public abstract boolean onLongPress(HitItem target, HoldEvent event, Vector3 position);

    public abstract boolean onHoldUp(HoldEvent event);

}
