/*
 * Tween callback that, on COMPLETE, clears the controller's animating flag and, when the tween
 * carries the Byte 1 as user data, also drops the controller's dockAnim reference.
 */
package com.renrolin.gesture;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

class ClearEndListener implements TweenCallback
{
    final DragController controller;

    ClearEndListener(DragController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source)
    {
        // Event types other than COMPLETE fall through the switch and change nothing.
        switch (type)
        {
        case TweenCallback.COMPLETE:
            // Byte.equals matches only a Byte 1, not an Integer 1. animating is cleared
            // whatever the tag.
            if (source != null && source.getUserData() != null && new Byte((byte) 1).equals(source.getUserData()))
            {
                controller.dockAnim = null;
            }
            controller.animating = false;
            break;            
        }
    }
}
