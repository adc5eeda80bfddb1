package com.renrolin.gesture;

/**
 * A pair of callbacks, onBegin and onEnd, with no arguments or results.
 */
public interface Lifecycle
{

    public void onBegin();

    public void onEnd();

}
