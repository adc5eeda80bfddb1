/*
 * Contract for objects that take an InputEvent and return a boolean.
 */
package com.melterio.input;

import com.melterio.input.event.InputEvent;

public interface EventHandler {
	boolean handle(InputEvent event);
}
