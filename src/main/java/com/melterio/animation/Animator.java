/*
 * Abstract base for the engine's animators: it holds the lifecycle listeners that subclasses such
 * as ValueAnimator notify, and declares the start, cancel, end and state queries they implement.
 */
package com.melterio.animation;

import java.util.ArrayList;

/**
 * Base of the engine's animators; holds the lifecycle listeners.
 */
public abstract class Animator {
    ArrayList<AnimatorListener> listeners = new ArrayList<AnimatorListener>();

    public void addListener(AnimatorListener listener) {
        listeners.add(listener);
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    public abstract void start();

    public abstract void cancel();

    public abstract void end();

    public abstract boolean isRunning();

    public abstract boolean isStarted();
}
