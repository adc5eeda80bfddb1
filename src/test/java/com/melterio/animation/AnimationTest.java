/*
 * Drives the engine's animation pieces through TestHost frames of fixed length: a ValueAnimator
 * with listeners, the static cancelAll, a Tween on the scene's tween manager, and an
 * AnimationScheduler installed as the scene's frame callback. Only drawFrames advances time, so
 * each asserted value is frames times their seconds.
 */
package com.melterio.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.melterio.app.Tickable;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.view.Rectangle;
import com.welrovan.workspace.AnimationScheduler;
import com.welrovan.workspace.SpriteAccessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {

    /**
     * Logs each listener call in order as a string, so a whole run compares against one expected
     * list.
     */
    static class Recorder implements AnimatorListener, FrameListener {
        final List<String> log = new ArrayList<String>();
        public void onAnimationStart(Animator a) { log.add("start"); }
        public void onAnimationEnd(Animator a) { log.add("end"); }
        public void onAnimationCancel(Animator a) { log.add("cancel"); }
        public void onAnimationRepeat(Animator a) { log.add("repeat"); }
        public void onFrame(ValueAnimator a) { log.add("frame " + a.getAnimatedValue()); }
    }

    @Test
    public void valueAnimatorRunsOverDrawnFramesAndCancelAllStopsIt() {
        TestHost host = TestHost.create();
        ValueAnimator animator = ValueAnimator.ofFloat(host.context, 0f, 10f);
        animator.setDuration(100);
        animator.setInterpolator(new LinearInterpolator());
        Recorder recorder = new Recorder();
        animator.addListener(recorder);
        animator.addUpdateListener(recorder);
        animator.start();
        // Two 25 ms frames are half of 100 ms, so the linear value is 5; since two drawn frames
        // already reach 5 and not 2.5, the log's frame 0.0 comes before the first drawn frame.
        host.drawFrames(2, 0.025f);
        assertEquals(5f, (Float) animator.getAnimatedValue(), 0.001f);
        // Three more frames: the first reaches 7.5, the second 10 and ends the run, and the third
        // adds nothing to the log.
        host.drawFrames(3, 0.025f);
        assertFalse(animator.isRunning());
        assertEquals(10f, (Float) animator.getAnimatedValue(), 0.001f);
        assertEquals("[start, frame 0.0, frame 2.5, frame 5.0, frame 7.5, frame 10.0, end]", recorder.log.toString());

        ValueAnimator other = ValueAnimator.ofInt(host.context, 0, 100);
        other.setDuration(1000);
        other.setRepeatCount(-1);
        Recorder second = new Recorder();
        other.addListener(second);
        other.start();
        // One 100 ms frame of a 1000 ms run takes the int value from 0 to 10.
        host.drawFrames(1, 0.1f);
        // The frames drawn after cancelAll leave the value at 10, and the listener hears cancel
        // followed by end.
        ValueAnimator.cancelAll();
        host.drawFrames(2, 0.1f);
        assertFalse(other.isRunning());
        assertEquals(Integer.valueOf(10), other.getAnimatedValue());
        assertEquals("[start, cancel, end]", second.log.toString());
    }

    @Test
    public void tweenOnRectangleMovesItOverFramesAndCallsBack() {
        TestHost host = TestHost.create();
        Tween.registerAccessor(Rectangle.class, new SpriteAccessor());
        Rectangle rect = new Rectangle(host.context, 10f, 10f, 1, 1);
        final List<Integer> events = new ArrayList<Integer>();
        Tween.to(rect, 1, 0.2f).target(20f, 40f, 0f).setCallbackTriggers(TweenCallback.COMPLETE)
                .setCallback(new TweenCallback() {
                    public void onEvent(int type, BaseTween<?> source) { events.add(type); }
                }).start(host.scene.getTweenManager());
        // Five 20 ms frames are half of the 0.2 s tween, so the rectangle sits at (10, 20) and no
        // callback has fired yet.
        host.drawFrames(5, 0.02f);
        assertEquals(10f, rect.getPosition().x, 0.01f);
        assertEquals(20f, rect.getPosition().y, 0.01f);
        assertTrue(events.isEmpty());
        host.drawFrames(6, 0.02f);
        assertEquals(20f, rect.getPosition().x, 0.01f);
        assertEquals(40f, rect.getPosition().y, 0.01f);
        // Six more frames pass 0.2 s; COMPLETE is the only trigger set, so that is the one type
        // logged.
        assertEquals("[8]", events.toString());
    }

    @Test
    public void scheduledTickableIsTickedEachFrame() {
        TestHost host = TestHost.create();
        Launcher launcher = new Launcher();
        launcher.renderer = host.context;
        AnimationScheduler scheduler = new AnimationScheduler(launcher);
        final List<Long> ticks = new ArrayList<Long>();
        scheduler.addAnimation(new Tickable() {
            public void tick(long ms) { ticks.add(ms); }
        });
        // As the scene's frame callback the scheduler ticks its Tickable once per drawn frame.
        host.scene.setFrameCallback(scheduler);
        host.drawFrames(3, 0.016f);
        assertEquals(3, ticks.size());
    }
}
