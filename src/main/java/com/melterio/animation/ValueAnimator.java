/*
 * Keeps every started animator in the static sAnimations list, which each context's
 * AnimatorManager walks per frame, calling doFrame with the elapsed milliseconds. doFrame turns
 * play time into an iteration and a linear fraction, and iterationFraction turns that fraction
 * around for reverse play. computeValue then eases it and interpolates the keyframes before the
 * update listeners run. cancel and end both go through finish, so a cancel reports
 * onAnimationCancel and then onAnimationEnd.
 */
package com.melterio.animation;

import com.melterio.app.XContext;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Animates float or int values between keyframes. Started animators are advanced by the
 * {@link AnimatorManager} of their XContext, which Scene.renderFrame updates every frame.
 * Durations are in milliseconds.
 */
public class ValueAnimator extends Animator {
    public static final int RESTART = 1;
    public static final int REVERSE = 2;

    /** Every started, not yet finished animator of every context. */
    static final CopyOnWriteArrayList<ValueAnimator> sAnimations = new CopyOnWriteArrayList<ValueAnimator>();

    private final XContext context;
    private float[] floatValues;
    private int[] intValues;
    private long duration = 300;
    private long startDelay;
    private int repeatCount;
    private int repeatMode = RESTART;
    private Easing interpolator;
    private final ArrayList<FrameListener> updateListeners = new ArrayList<FrameListener>();

    private boolean running;
    private boolean started;
    private boolean reversed;
    /**
     * delayLeft is the start delay still to wait in ms, playTime is the ms played since the delay
     * ran out, and fraction is the last eased fraction.
     */
    private float delayLeft;
    private float playTime;
    private float fraction;
    private Object animatedValue;

    private ValueAnimator(XContext context) {
        this.context = context;
    }

    public static ValueAnimator ofFloat(XContext context, float... values) {
        ValueAnimator animator = new ValueAnimator(context);
        animator.floatValues = values;
        // Computes the value at fraction 0 right away, so getAnimatedValue is set before start; no
        // interpolator is set yet, so this uses the linear fraction.
        animator.animateValue(0f);
        return animator;
    }

    public static ValueAnimator ofInt(XContext context, int... values) {
        ValueAnimator animator = new ValueAnimator(context);
        animator.intValues = values;
        animator.animateValue(0f);
        return animator;
    }

    /** Cancels every running animator. */
    public static void cancelAll() {
        for (ValueAnimator animator : sAnimations) {
            animator.cancel();
        }
    }

    public ValueAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    /** -1 repeats forever. */
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    /** {@link #RESTART} or {@link #REVERSE}. */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setInterpolator(Easing interpolator) {
        this.interpolator = interpolator;
    }

    public void addUpdateListener(FrameListener listener) {
        updateListeners.add(listener);
    }

    public void removeAllUpdateListeners() {
        updateListeners.clear();
    }

    public Object getAnimatedValue() {
        return animatedValue;
    }

    /** The eased fraction of the current iteration. */
    public float getAnimatedFraction() {
        return fraction;
    }

    @Override
    public void start() {
        start(false);
    }

    /** Plays from the end back to the start. */
    public void reverse() {
        start(true);
    }

    private void start(boolean backwards) {
        reversed = backwards;
        playTime = 0f;
        delayLeft = startDelay;
        running = true;
        started = true;
        // addIfAbsent keeps a restarted animator listed once, so the manager advances it only once
        // per frame.
        sAnimations.addIfAbsent(this);
        if (startDelay <= 0) {
            computeValue(iterationFraction(0f, 0));
        }
        for (AnimatorListener l : new ArrayList<AnimatorListener>(listeners)) {
            l.onAnimationStart(this);
        }
        if (startDelay <= 0) {
            notifyUpdate();
        }
        if (context != null) {
            context.requestRender();
        }
    }

    @Override
    public void cancel() {
        if (!started) {
            return;
        }
        for (AnimatorListener l : new ArrayList<AnimatorListener>(listeners)) {
            l.onAnimationCancel(this);
        }
        finish();
    }

    /** Jumps to the end value and ends. */
    @Override
    public void end() {
        if (!started) {
            // Ending an unstarted animator starts it first, so its start listeners fire before the
            // jump.
            start(reversed);
        }
        // A forever-repeating animator ends as iteration 0; with REVERSE and repeatCount 1 the
        // last iteration plays backwards, so it ends on the start value.
        int lastIteration = repeatCount < 0 ? 0 : repeatCount;
        animateValue(iterationFraction(1f, lastIteration));
        finish();
    }

    private void finish() {
        running = false;
        started = false;
        sAnimations.remove(this);
        for (AnimatorListener l : new ArrayList<AnimatorListener>(listeners)) {
            l.onAnimationEnd(this);
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    XContext getContext() {
        return context;
    }

    /**
     * Advances this animator by elapsedMs. Returns false once it has finished.
     */
    boolean doFrame(float elapsedMs) {
        if (!started) {
            return false;
        }
        if (delayLeft > 0f) {
            delayLeft -= elapsedMs;
            if (delayLeft > 0f) {
                return true;
            }
            // For example, 5 ms of delay left and a 16 ms frame leave 11 ms that count as play
            // time.
            elapsedMs = -delayLeft;
        }
        // The iteration before this frame, so the loop below fires one onAnimationRepeat for each
        // iteration boundary crossed, even several in one long frame.
        int lastIteration = (int) (duration > 0 ? playTime / duration : 0);
        playTime += elapsedMs;
        // A zero duration counts as all repeatCount + 1 iterations at once, so the animator
        // finishes on its first frame; a forever-repeating one stays at 0.
        float total = duration > 0 ? playTime / duration : (repeatCount < 0 ? 0f : repeatCount + 1);
        boolean done = repeatCount >= 0 && total >= repeatCount + 1;
        // For example, with duration 300 and repeatCount 1, playTime 450 gives total 1.5,
        // iteration 1 and fraction 0.5; playTime 620 gives total about 2.07, so done, iteration 1
        // and fraction 1.
        int iteration = done ? repeatCount : (int) total;
        for (int i = lastIteration; i < iteration; i++) {
            for (AnimatorListener l : new ArrayList<AnimatorListener>(listeners)) {
                l.onAnimationRepeat(this);
            }
        }
        // Once done, the fraction is pinned at 1, since total - iteration would be 1 or more.
        animateValue(iterationFraction(done ? 1f : total - iteration, iteration));
        if (done) {
            finish();
            return false;
        }
        return true;
    }

    /** Linear fraction of one iteration, turned around for reverse play. */
    private float iterationFraction(float f, int iteration) {
        boolean backwards = reversed;
        // Odd iterations in REVERSE mode flip the direction set by reverse(), so a reversed
        // REVERSE animator plays forwards on odd iterations.
        if (repeatMode == REVERSE && (iteration & 1) == 1) {
            backwards = !backwards;
        }
        return backwards ? 1f - f : f;
    }

    private void animateValue(float linearFraction) {
        computeValue(linearFraction);
        notifyUpdate();
    }

    private void computeValue(float linearFraction) {
        fraction = interpolator != null ? interpolator.ease(linearFraction) : linearFraction;
        if (floatValues != null) {
            animatedValue = Float.valueOf(floatValue(fraction));
        } else if (intValues != null) {
            animatedValue = Integer.valueOf(Math.round(intValue(fraction)));
        }
    }

    private void notifyUpdate() {
        for (FrameListener l : new ArrayList<FrameListener>(updateListeners)) {
            l.onFrame(this);
        }
    }

    private float floatValue(float f) {
        // A single keyframe animates from 0 to that value; for example, ofFloat(ctx, 8) at
        // fraction 0.25 gives 2.
        if (floatValues.length == 1) {
            return floatValues[0] * f;
        }
        // For example, keyframes 0, 10, 40 at fraction 0.75 give pos 1.5, segment 1 and 10 + 30 *
        // 0.5 = 25; fraction 1 clamps to the last segment, giving 40.
        float pos = f * (floatValues.length - 1);
        int i = Math.max(0, Math.min((int) pos, floatValues.length - 2));
        return floatValues[i] + (floatValues[i + 1] - floatValues[i]) * (pos - i);
    }

    private float intValue(float f) {
        if (intValues.length == 1) {
            return intValues[0] * f;
        }
        float pos = f * (intValues.length - 1);
        int i = Math.max(0, Math.min((int) pos, intValues.length - 2));
        return intValues[i] + (intValues[i + 1] - intValues[i]) * (pos - i);
    }
}
