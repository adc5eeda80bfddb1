package com.welrovan.ui.gesture;

/**
 * Callbacks of a BorderHighlight: its start, the value of each frame and its end.
 */
public interface ClickHandler
{

    public abstract void onBegin();

    public abstract void onProgress(float value);

    public abstract void onEnd();

}
