package com.melterio.animation;

import aurelienribon.tweenengine.TweenManager;

import com.melterio.app.XContext;

/**
 * The per-XContext animation clock (XContext.getAnimator()). Scene.renderFrame calls
 * {@link #update(float)} once per frame; it advances the context's ValueAnimators and the scene's
 * one TweenManager and the context's particle systems, and asks for another frame while anything still runs, since the view only
 * renders when dirty.
 */
public class AnimatorManager {
    private final XContext context;
    private final TweenManager tweenManager = new TweenManager();

    public AnimatorManager(XContext context) {
        this.context = context;
    }

    public TweenManager getTweenManager() {
        return tweenManager;
    }

    /**
     * @param seconds time since the last frame.
     */
    public void update(float seconds) {
        boolean running = false;
        for (ValueAnimator animator : ValueAnimator.sAnimations) {
            if (animator.getContext() == context && animator.doFrame(seconds * 1000f)) {
                running = true;
            }
        }
        tweenManager.update(seconds);
        if (context.getParticleSystem() != null && context.getParticleSystem().update(seconds)) {
            running = true;
        }
        if (running || tweenManager.size() > 0) {
            context.requestRender();
        }
    }
}
