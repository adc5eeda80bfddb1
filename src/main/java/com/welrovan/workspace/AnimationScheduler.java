/*
 * Acts as a per-frame callback that reads the launcher renderer's frame interval and passes it to
 * each registered Tickable in the order they were added. Registration ignores null and any
 * animation already in the deque, where the check uses equals.
 */
package com.welrovan.workspace;

import com.melterio.app.Tickable;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.scene.FrameCallback;

import java.util.ArrayDeque;

/**
 * AnimationScheduler - forwards the frame interval to registered animations.
 */
public class AnimationScheduler implements FrameCallback {
    private long lastFrameTime;

    private Launcher launcher;
    ArrayDeque animations = new ArrayDeque();

    public AnimationScheduler(Launcher context) {
        this.launcher = context;
    }

    public void addAnimation(Tickable animation) {
        if (animation != null && !this.animations.contains(animation)) {
            this.animations.add(animation);
        }
    }

    @Override
    public void onFrame() {
        // The cast drops any fraction, so an interval of 16.7 is passed on as 16. An interval of
        // 600 dispatches nothing, and that time is lost rather than carried into the next frame.
        this.lastFrameTime = (long) this.launcher.renderer.getFrameInterval();
        if (this.lastFrameTime < 500) { // Skip long frame gaps
            dispatchTick(this.lastFrameTime);
        }
    }

    private void dispatchTick(long deltaTime) {
        for (Tickable animation : (ArrayDeque<Tickable>) animations) {
            if (animation != null) {
                animation.tick(deltaTime);
            }
        }

    }
}
