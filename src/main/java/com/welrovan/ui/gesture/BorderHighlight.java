package com.welrovan.ui.gesture;

import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;
import com.melterio.animation.FrameListener;
import com.melterio.animation.ValueAnimator;
import com.melterio.math.Vector3;
import com.melterio.view.Rectangle;

/**
 * Highlight of a cell's icon: the icon swells about its centre and settles back. Level 0 swells
 * it by a tenth; each level above adds another tenth. The target hears the start, every frame's
 * value (0 to 1 and back) and the end.
 */
public class BorderHighlight implements AnimatorListener, FrameListener
{
    private static final long DURATION = 300L;
    private final Rectangle view;
    private ClickHandler target;
    private byte level;
    private ValueAnimator animator;

    public BorderHighlight(Rectangle view)
    {
        this.view = view;
    }

    public void setTarget(ClickHandler target)
    {
        this.target = target;
    }

    public void setLevel(byte level)
    {
        this.level = level;
    }

    /**
     * Starts the highlight; one already running starts over.
     */
    public void onBegin()
    {
        if (animator != null)
            animator.cancel();
        animator = ValueAnimator.ofFloat(view.mXContext, new float[] { 0.0F, 1.0F, 0.0F });
        animator.setDuration(DURATION);
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.start();
    }

    /**
     * Stops the highlight and puts the icon back to its size.
     */
    public void onEnd()
    {
        if (animator != null)
        {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
            applyScale(0.0F);
            if (target != null)
                target.onEnd();
        }
    }

    private void applyScale(float value)
    {
        float scale = 1.0F + 0.1F * (level + 1) * value;
        view.setScale(scale, scale, 1.0F, new Vector3(view.getWidthLocal() / 2.0F, view.getHeightLocal() / 2.0F, 0.0F));
    }

    @Override
    public void onFrame(ValueAnimator animation)
    {
        if (animation != animator)
            return;
        float value = ((Float)animation.getAnimatedValue()).floatValue();
        applyScale(value);
        if (target != null)
            target.onProgress(value);
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        if (animation == animator && target != null)
            target.onBegin();
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        if (animation == animator)
            onEnd();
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
