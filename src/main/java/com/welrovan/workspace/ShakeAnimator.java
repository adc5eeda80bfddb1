/*
 * Drives two kinds of Rectangle motion. In a named shake, startShake queues unstarted 0-to-1
 * animators under a name, startAnimations starts that group, ShakeTranslateListener moves the
 * rectangles, and ShakeEndListener empties the group and runs its queued callbacks after the last
 * animator ends. The single wobble from startWobble repeats without end through four phases:
 * ShakeRotateListener rotates and shifts the rectangle each frame, and ShakeResetListener advances
 * the phase on each repeat and restores the rectangle when it ends. The listeners read and write
 * the package-private fields directly, so those fields are state shared by all of them.
 */
package com.welrovan.workspace;

import com.melterio.animation.SineInterpolator;
import com.melterio.animation.ValueAnimator;
import com.melterio.math.Vector3;
import com.melterio.view.Rectangle;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ShakeAnimator {
    static private ShakeAnimator instance = new ShakeAnimator();

    /**
     * Wobble center captured at start; ShakeResetListener rotates the rectangle back around it and
     * places the rectangle on it when the wobble ends.
     */
    Vector3 center;
    /**
     * Start point of the current phase's translation. It is moved to the finished phase's corner
     * on each repeat, so the next phase starts where the last one ended.
     */
    Vector3 savedCenter;
    /**
     * Scratch vector that each frame overwrites with the phase corner and then with the
     * interpolated position.
     */
    Vector3 offsetPosition;
    /**
     * Index 0 to 3 that selects the wobble corner in computeOffset and the angle sign in
     * getAngleStep.
     */
    int phase = 0;
    /**
     * Rotation already applied to the rectangle; each frame rotates only by the difference from
     * this value, so rotations do not pile up.
     */
    float currentAngle = 0.0f;
    float startAngle = 0.0f;
    float targetAngle = 0.0f;
    float interpolatedAngle = 0.0f;
    private ValueAnimator animation = null;

    /**
     * Name-to-queue maps of shake animators and end callbacks. An entry is created by startShake
     * and removed by cancelAnimations or by the last animator's end listener.
     */
    ConcurrentHashMap animationQueues = null;
    ConcurrentHashMap callbackQueues = null;

    private ShakeAnimator() {
        if (animationQueues == null) {
            animationQueues = new ConcurrentHashMap<String, ConcurrentLinkedQueue<ValueAnimator>>();
        }

        if (callbackQueues == null) {
            callbackQueues = new ConcurrentHashMap<String, ConcurrentLinkedQueue<Runnable>>();
        }
    }

    public static ShakeAnimator getInstance() {
        return instance;
    }

    /**
     * The group must already exist, created by startShake with the same name; otherwise get
     * returns null and add throws NullPointerException. A null runnable also throws, because
     * ConcurrentLinkedQueue rejects nulls. Queued callbacks run once, after every animator in the
     * group has ended.
     */
    public boolean addCallback(String nameId, Runnable onAnimationEnd) {
        assert nameId != null;

        ConcurrentLinkedQueue<Runnable> callbacks = (ConcurrentLinkedQueue<Runnable>) this.callbackQueues.get(nameId);

        return callbacks.add(onAnimationEnd);
    }

    /**
     * Returns true only if a group with this name existed; an unknown name cancels nothing and
     * returns false.
     */
    public boolean cancelAnimations(String nameId) {
        ConcurrentLinkedQueue<ValueAnimator> animatons = (ConcurrentLinkedQueue<ValueAnimator>) this.animationQueues.get(nameId);
        if (animatons != null) {
            for (ValueAnimator animator : animatons) {
                animator.cancel();
            }
        }

        // The group's queued callbacks are dropped here instead of being run.
        this.callbackQueues.remove(nameId);
    return (this.animationQueues.remove(nameId) != null);
}

    /**
     * Starts every animator queued under the name, and does nothing for an unknown name. The
     * animators stay queued until their end listener removes them.
     */
    public void startAnimations(String nameId) {
        assert nameId != null;

        if (this.animationQueues.get(nameId) != null) {
            ConcurrentLinkedQueue<ValueAnimator> animatons = (ConcurrentLinkedQueue<ValueAnimator>) this.animationQueues.get(nameId);

            for (ValueAnimator animator : animatons) {
                animator.start();
            }
        }
    }

    /**
     * Each offset is a target position. The rectangle's translation is that target minus the
     * position returned by getPosition(1), and rectangles beyond the offsets get a zero vector so
     * they stay put. The rects array must not be empty, because its first element supplies the
     * animator context. Nothing moves until startAnimations is called, and repeated calls with the
     * same name add to one group.
     */
    public void startShake(String nameId,
                           Rectangle[] rects,
                           Vector3[] offsets,
                           long delay,
                           long duration,
                           Runnable onAnimationEnd) {
        assert rects != null;
        assert offsets != null;
        assert rects.length >= offsets.length;

        Vector3[] translations = new Vector3[rects.length];
        for (int i = 0; i < translations.length; i++) {
            // Copying keeps the caller's offset vector unchanged. For example, a target of (30,0)
            // for a rectangle at (10,0) gives a translation of (20,0).
            translations[i] = i < offsets.length ? offsets[i].copy().subtract(rects[i].getPosition(1)) : new Vector3();
        }

        if (!this.animationQueues.containsKey(nameId)) {
            this.animationQueues.put(nameId, new ConcurrentLinkedQueue<ValueAnimator>());
        }

        if (!this.callbackQueues.containsKey(nameId)) {
            this.callbackQueues.put(nameId, new ConcurrentLinkedQueue<Runnable>());
        }

        // Start at 0 and go to 1 (for interpolation)
        ValueAnimator animator = ValueAnimator.ofFloat(rects[0].mXContext, new float[]{0.0f, 1.0f});
        ConcurrentLinkedQueue<ValueAnimator> animations = (ConcurrentLinkedQueue<ValueAnimator>) this.animationQueues.get(nameId);
        animations.add(animator);

        animator.setDuration(duration);
        animator.setStartDelay(delay);
        // Both listeners are tied to this one animator. The end listener removes it from the
        // group, and the update listener applies its share of each translation.
        animator.addListener(new ShakeEndListener(this, onAnimationEnd, nameId, animator));
        animator.addUpdateListener(new ShakeTranslateListener(this, rects, translations));
    }

    /**
     * Ignored while a wobble animation is running, so a second call cannot restart or stack a
     * wobble.
     */
    public void startWobble(Rectangle rect, float offsetX, float offsetY) {
        if (this.animation == null || !this.animation.isRunning()) {
            this.center = rect.getCenter();
            this.savedCenter = this.center.copy();
            this.offsetPosition = this.center.copy();
            // Places offsetPosition at the corner for the current phase before the first frame.
            computeOffset(this.offsetPosition);
            // Start at 0 and go to 1 (for interpolation)
            this.animation = ValueAnimator.ofFloat(rect.mXContext, new float[]{0.0f, 1.0f});
            this.animation.setDuration(80L);
            this.animation.setRepeatCount(-1);
            this.animation.setRepeatMode(1);
            this.animation.setInterpolator(new SineInterpolator((byte) 2));
            this.animation.addUpdateListener(new ShakeRotateListener(this, rect));
            this.animation.addListener(new ShakeResetListener(this, rect));
            this.animation.start();
        }
    }

    public void reset() {
        // The listeners are detached only after end(), so they are still attached when the
        // animator ends. The fields are then cleared even when no wobble was started.
        if (this.animation != null && this.animation.isStarted()) {
            this.animation.end();
            this.animation.removeAllListeners();
            this.animation.removeAllUpdateListeners();
        }

        this.animation = null;
        this.phase = 0;
        this.currentAngle = 0.0f;
        this.startAngle = 0.0f;
        this.targetAngle = 0.0f;
        this.interpolatedAngle = 0.0f;
    }

    /**
     * Returns the corner 2 units diagonally from center for the phase. For example, phase 1 with
     * center (100,50) gives (102,48). A phase outside 0 to 3 leaves out unchanged, and a null out
     * is replaced by a new vector.
     */
    Vector3 computeOffset(Vector3 out) {
        if (out == null) {
            out = new Vector3();
        }

        switch (phase) {
            case 0:
                out.x = this.center.x - 2.0f;
                out.y = this.center.y + 2.0f;
                break;
            case 1:
                out.x = this.center.x + 2.0f;
                out.y = this.center.y - 2.0f;
                break;
            case 2:
                out.x = this.center.x + 2.0f;
                out.y = this.center.y + 2.0f;
                break;
            case 3:
                out.x = this.center.x - 2.0f;
                out.y = this.center.y - 2.0f;
                break;
        }

        return out;
    }

    /**
     * Phases 0 and 1 tilt toward +2 and phases 2 and 3 toward -2; any other phase gives 0.
     */
    final float getAngleStep() {
        float step = 0.0f;

        switch (phase) {
            case 0:
                step = 2.0f;
                break;
            case 1:
                step = 2.0f;
                break;
            case 2:
                step = -2.0f;
                break;
            case 3:
                step = -2.0f;
                break;
        }

        return step;
    }

}
