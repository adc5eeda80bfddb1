package com.melterio.collision;

import com.melterio.math.Vector3;
import com.melterio.view.RenderNode;

/**
 * One node hit by a pick: the node, the world point hit (null for a node added as an ancestor of
 * a hit) and its distance from the ray origin.
 */
public class HitItem {
	private RenderNode target;
	public Vector3 point;
	public float distance;

	public HitItem(RenderNode target, Vector3 point, float distance) {
		this.target = target;
		this.point = point;
		this.distance = distance;
	}

	public RenderNode getTarget() {
		return target;
	}
}
