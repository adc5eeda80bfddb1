/*
 * Interface with finished and held state queries and a release call.
 */
package com.melterio.input.pick;

public interface GestureState {
	boolean isFinished();
	boolean isHeld();
	void release();
}
