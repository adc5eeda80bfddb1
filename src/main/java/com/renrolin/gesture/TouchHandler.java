package com.renrolin.gesture;

import com.melterio.input.target.gesture.hold.HoldEvent;
import com.melterio.touch.TouchTarget;
import com.melterio.math.Vector3;

/**
 * Down, move, hit and up callbacks for hold events. onTouchHit also receives the target that was
 * touched.
 */
public interface TouchHandler
{

    public abstract boolean onTouchDown(HoldEvent event);

    public abstract boolean onTouchMove(HoldEvent event, Vector3 position);

    public abstract boolean onTouchHit(TouchTarget target, HoldEvent event, Vector3 position);

    public abstract boolean onTouchUp(HoldEvent event, Vector3 position);

}
