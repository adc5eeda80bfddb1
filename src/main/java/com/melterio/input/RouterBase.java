/*
 * Links event queues with per-scene input dispatchers, so that every dispatcher bound to a scene
 * is added to every queue, whichever was registered first. nodeStates maps each dispatcher to its
 * scene, which lets activate and deactivate switch all dispatchers of one scene on or off. When
 * bubble is true, the constructor calls the overridable onAttach, so a subclass can register
 * queues before its own constructor body runs.
 */
package com.melterio.input;

import com.melterio.app.XContext;
import com.melterio.input.target.dispatch.AbstractInputDispatcher;
import com.melterio.input.queue.AbstractEventQueue;
import com.melterio.scene.Scene;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RouterBase {
	protected XContext host;
	private Map nodeStates = new HashMap();
	private List handlers = new ArrayList();

	public RouterBase(XContext host, boolean bubble) {
		this.host = host;
		if (bubble)
			onAttach(this.host);
	}

	public void onReset() {
	}

	protected void onAttach(XContext host) {
	}

	public void addHandler(AbstractEventQueue handler) {
		if (!this.handlers.contains(handler)) {
			this.handlers.add(handler);
			// Dispatchers bound earlier are attached before the queue is told through onAttached.
			for (AbstractInputDispatcher d : (Set<AbstractInputDispatcher>) this.nodeStates.keySet()) {
				this.attachState(handler, d);
			}
			handler.onAttached();
		}
	}

	public AbstractEventQueue[] getHandlers() {
		return (AbstractEventQueue[]) this.handlers.toArray(new AbstractEventQueue[this.handlers.size()]);
	}
	
	public void bindState(Scene node, AbstractInputDispatcher state) {
		// A dispatcher bound to the host's current scene starts active; dispatchers for any
		// other scene start inactive.
		if (node.equals(this.host.getScene())) {
			state.setActive(true);
		} else {
			state.setActive(false);
		}
		this.nodeStates.put(state, node);
		for (AbstractEventQueue h : (List<AbstractEventQueue>) this.handlers) {
			this.attachState(h, state);
		}
	}

	private void attachState(AbstractEventQueue handler, AbstractInputDispatcher d) {
		// Skipping dispatchers the queue already holds keeps a dispatcher from being added twice
		// when both addHandler and bindState reach the same pair.
		if (!Arrays.asList(handler.getHandlers()).contains(d)) {
			handler.addHandler(d);
		}
	}

	public void deactivate(Scene node) {
		for (AbstractInputDispatcher n : (Set<AbstractInputDispatcher>) this.nodeStates.keySet()) {
			if (((Scene) this.nodeStates.get(n)).equals(node)) {
				n.setActive(false);
			}
		}
	}

	public void activate(Scene node) {
		for (AbstractInputDispatcher n : (Set<AbstractInputDispatcher>) this.nodeStates.keySet()) {
			if (((Scene) this.nodeStates.get(n)).equals(node)) {
				n.setActive(true);
			}
		}
	}

	public AbstractEventQueue getPrimaryHandler() {
		// Returns the first queue added; with no queues this indexes an empty array and throws
		// ArrayIndexOutOfBoundsException.
		return getHandlers()[0];
	}
}
