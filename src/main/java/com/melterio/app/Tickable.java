package com.melterio.app;

/**
 * Something advanced once per frame by the scene's frame callback (AnimationScheduler).
 */
public interface Tickable {
    /**
     * @param ms the frame interval in milliseconds.
     */
    void tick(long ms);
}
