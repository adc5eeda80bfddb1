/*
 * Scene task queued by DialogShowRunnable that reports itself finished and not held at once; on
 * release it starts a wobble on the dragged cell's icon when the runnable's animate flag is set.
 */
package com.renrolin.gesture;

import com.a.dock.CellView;
import com.melterio.input.pick.GestureState;

class DialogSceneListener implements GestureState
{
    final DialogShowRunnable showRunnable;

    DialogSceneListener(DialogShowRunnable showRunnable)
    {
        this.showRunnable = showRunnable;
    }

    @Override
    public boolean isFinished()
    {
        return true;
    }

    @Override
    public void release()
    {
        if (showRunnable.animate)
        {
            showRunnable.shakeAnimator.startWobble(((CellView) showRunnable.controller.dragView2).getIconView(), 1.0F, 0.3F);
        }
    }

    @Override
    public boolean isHeld()
    {
        return false;
    }
}
