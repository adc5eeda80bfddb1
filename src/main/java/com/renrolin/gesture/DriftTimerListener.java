/*
 * Animator listener registered on the drift timer; its start, end, cancel and repeat callbacks are
 * all empty, so it does not change the drift.
 */
package com.renrolin.gesture;

import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;

class DriftTimerListener implements AnimatorListener
{
    final ParticleDriftAffector affector;

    DriftTimerListener(ParticleDriftAffector object)
    {
        affector = object;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {
    }
}
