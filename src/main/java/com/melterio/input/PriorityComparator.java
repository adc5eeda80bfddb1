/*
 * Orders gestures by descending getPriority(), so higher priorities sort first; HandlerChain sorts
 * with it before dispatching.
 */
package com.melterio.input;

import com.melterio.input.gesture.action.Gesture;

import java.util.Comparator;

final class PriorityComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		return this.comparePriority((Gesture)o1,(Gesture)o2);
	}

	public int comparePriority(Gesture g1, Gesture g2) {
		int k = g1.getPriority(),l = g2.getPriority();
		return k > l ? -1 : k == l ? 0 : 1;
	}
}
