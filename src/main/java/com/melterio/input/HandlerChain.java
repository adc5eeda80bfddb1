/*
 * Runs a node's gestures against each input event in two passes. First, every gesture that accepts
 * the event and whose class is enabled on the node's touch delegate is prepared; then those same
 * gestures are handled. Gestures are kept in a list without duplicates and sorted by priority,
 * highest first, before the first event is dispatched.
 */
package com.melterio.input;

import com.melterio.input.event.InputEvent;
import com.melterio.input.gesture.action.Gesture;
import com.melterio.view.RenderNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HandlerChain implements EventHandler {
	private static final Comparator comparator = new PriorityComparator();
	private ArrayList actions;
	private RenderNode node;
	private boolean sortNeeded = true;

	public HandlerChain(RenderNode node) {
		this.node = node;
		actions = new ArrayList(5);
	}

	@Override
	public boolean handle(InputEvent event) {
		int count = actions.size();
		boolean consumend = false;
		// The priority sort runs on the first event only, since nothing in this class sets
		// sortNeeded back to true.
		if (sortNeeded) {
			sortHandlers(this.actions);
			sortNeeded = false;
		}
		for (int i = 0; i < count; i++) {
			Gesture g = (Gesture) this.actions.get(i);
			if (g.accepts(event) && node.touchDelegate().isTypeEnabled(g.getClass())) {
				g.prepare(event);
			}
		}
		// Handling starts only after every matching gesture has been prepared; the result is true
		// when at least one gesture handled the event.
		for (int i = 0; i < count; i++) {
			Gesture g = (Gesture) this.actions.get(i);
			if (g.accepts(event) && node.touchDelegate().isTypeEnabled(g.getClass())) {
				consumend = true;
				g.handle(event);
			}
		}
		return consumend;
	}

	private void sortHandlers(ArrayList handlers2) {
		Collections.sort(handlers2, comparator);
	}

	public synchronized void addAction(Gesture action) {
		if (this.actions.contains(action))
			return;
		this.actions.add(action);
		Collections.sort(this.actions, Collections.reverseOrder());
		// The gesture is attached to the node's touch delegate, so the node must already hold one.
		action.attach(node.touchDelegate());
	}

	public synchronized void removeAction(Gesture action) {
		if (this.actions.contains(action))
			this.actions.remove(action);
	}

	public Gesture[] getActions() {
		return (Gesture[]) this.actions.toArray(new Gesture[actions.size()]);
	}

}
