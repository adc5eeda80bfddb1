/*
 * Scene gesture state that counts as finished and not held at once; on release it cancels the
 * controller's drag and then resets the given shake animator.
 */
package com.renrolin.gesture;

import com.welrovan.workspace.ShakeAnimator;
import com.melterio.input.pick.GestureState;

class ExitActionListener implements GestureState
{
    final DragController controller;
    final ShakeAnimator shakeAnimator;

    ExitActionListener(DragController controller, ShakeAnimator shakeAnimator)
    {
        this.controller = controller;
        this.shakeAnimator = shakeAnimator;
    }

    @Override
    public boolean isFinished()
    {
        return true;
    }

    @Override
    public void release()
    {
        controller.cancelDrag();
        shakeAnimator.reset();
    }

    @Override
    public boolean isHeld()
    {
        return false;
    }
}
