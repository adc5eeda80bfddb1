/*
 * Interface exposing active and pressed state queries and a reset call.
 */
package com.melterio.input.pick;

public interface Tappable {

	boolean isActive();

	void reset();

	boolean isPressed();
}
