package com.renrolin.gesture;

/**
 * A pair of callbacks, onStart and onStop, with no arguments or results.
 */
public interface Lifecycle
{

    public void onStart();

    public void onStop();

}
