package com.melterio.input.queue;

import com.melterio.input.event.InputEvent;

/**
 * AbstractEventQueue ignores accept's result and calls it only for handlers whose isActive() is
 * true.
 */
public interface InputHandler {
  boolean isActive();

  boolean accept(InputEvent event);
}
