package app;

import aurelienribon.tweenengine.TweenEquation;

/**
 * Base of the app.easing curves: each is a TweenEquation of the tween engine (compute calls ease)
 * and an animation.Easing for ValueAnimator.
 */
public abstract class Easing extends TweenEquation implements com.melterio.animation.Easing {

    @Override
    public abstract float ease(float t);

    @Override
    public final float compute(float t) {
        return ease(t);
    }
}
