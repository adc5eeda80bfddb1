/*
 * Declares two no-argument hooks, onBegin and onEnd.
 */
package com.renrolin.gesture;

public interface SelectionCallback {
    void onBegin();
    void onEnd();
}
