/*
 * Frame listener that copies each animated Integer value of the drift timer into the affector's
 * driftStrength, which scales the horizontal velocity nudges.
 */
package com.renrolin.gesture;

import com.melterio.animation.FrameListener;
import com.melterio.animation.ValueAnimator;

class DriftStrengthListener implements FrameListener
{
    final ParticleDriftAffector affector;

    DriftStrengthListener(ParticleDriftAffector object)
    {
        affector = object;
    }

    @Override
    public void onFrame(ValueAnimator animator)
    {
        affector.driftStrength = (Integer)animator.getAnimatedValue();
    }
}
