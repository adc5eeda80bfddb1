/*
 * Scene gesture state that is finished and not held at once; on release it resets the shared
 * ShakeAnimator instance.
 */
package com.renrolin.gesture;

import com.welrovan.workspace.ShakeAnimator;
import com.melterio.input.pick.GestureState;

class ResumeListener implements GestureState
{
    final DragController controller;

    ResumeListener(DragController controller)
    {
        this.controller = controller;
    }

    @Override
    public boolean isFinished()
    {
        return true;
    }

    @Override
    public void release()
    {
        ShakeAnimator.getInstance().reset();
    }

    @Override
    public boolean isHeld()
    {
        return false;
    }
}
