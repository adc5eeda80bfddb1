package com.melterio.input.gesture;

import com.melterio.input.event.InputEvent;
import com.melterio.input.target.InputTarget;
import com.melterio.view.RenderNode;

/**
 * An event fired by a gesture processor about the node it was recognised on. Its data is the
 * processor, so filters registered under the processor's class receive it.
 */
public class GestureEvent extends InputEvent {
	private InputTarget source;

	public GestureEvent(InputTarget source, int action, RenderNode node) {
		super(action);
		this.source = source;
		setTarget(node);
	}

	public Object getData() {
		return source;
	}
}
