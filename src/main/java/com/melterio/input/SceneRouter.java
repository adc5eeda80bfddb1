/*
 * A router that, when built with bubble true, creates a MotionEventDispatcher for the host during
 * construction and registers it as a queue through addHandler.
 */
package com.melterio.input;

import com.melterio.app.XContext;
import com.melterio.input.queue.AbstractEventQueue;
import com.melterio.input.queue.MotionEventDispatcher;

public class SceneRouter extends RouterBase {
	private XContext host2;
	private AbstractEventQueue handler = null;
	
	public SceneRouter(XContext host, boolean bubble) {
		super(host, bubble);
		host2 = host;
	}

	@Override
	protected void onAttach(XContext host) {
		super.onAttach(host);
		handler = new MotionEventDispatcher(host);
		addHandler(handler);
	}
}
