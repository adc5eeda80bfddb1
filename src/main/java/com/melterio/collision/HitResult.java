package com.melterio.collision;

import com.melterio.input.event.TouchPoint;
import com.melterio.math.Vector3;
import com.melterio.view.RenderNode;

import java.util.ArrayList;

/**
 * The nodes hit by one pick, nearest first. Hits are added parents before children, so at equal
 * distance (within float noise, which grows with the distance) the node added later (the deeper
 * one) goes first.
 */
public class HitResult {
	/** The tolerance, relative to the distance. */
	private static final float EPSILON = 1e-4f;
	private ArrayList<HitItem> hits = new ArrayList<HitItem>();
	private TouchPoint source;

	public HitResult(TouchPoint source) {
		this.source = source;
	}

	public void add(RenderNode node, Vector3 worldPoint, float distance) {
		int i = 0;
		while (i < hits.size() && hits.get(i).distance < distance - Math.abs(distance) * EPSILON) {
			i++;
		}
		hits.add(i, new HitItem(node, worldPoint, distance));
	}

	/** The nearest node hit, or null. */
	public RenderNode getNode() {
		return hits.isEmpty() ? null : hits.get(0).getTarget();
	}

	public ArrayList getHits() {
		return hits;
	}

	public boolean isEmpty() {
		return hits.isEmpty();
	}

	/** The pick point the result was made for. */
	public TouchPoint getSource() {
		return source;
	}
}
