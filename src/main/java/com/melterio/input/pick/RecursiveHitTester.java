/*
 * Picks a scene at screen coordinates by casting a camera ray and walking the render tree from the
 * root. It records in one HitResult every node whose mesh bounds the ray meets, together with the
 * world-space point and its distance from the ray origin. Unlike NodeTouchDelegate.hitTest, it
 * keeps all hits and creates no delegates. It also skips any node, with its whole subtree, that is
 * not drawable, enabled and touchable or that lacks a delegate.
 */
package com.melterio.input.pick;

import com.melterio.collision.HitResult;
import com.melterio.collision.HitTester;
import com.melterio.collision.Ray;
import com.melterio.input.event.TouchPoint;
import com.melterio.math.Vector3;
import com.melterio.scene.ChildHost;
import com.melterio.scene.Scene;
import com.melterio.util.Matrix4;
import com.melterio.view.RenderNode;
import com.melterio.view.XView;
import com.melterio.view.XViewGroup;

import java.util.ArrayList;

import junit.framework.Assert;

public class RecursiveHitTester implements PickProvider {
	private Scene scene;
	
	@Override
	public HitResult pick(Scene scene, float x, float y) {
		// A null scene fails the JUnit assertion and throws before any ray is built.
		Assert.assertNotNull(scene);
		this.scene = scene;
		TouchPoint point = new TouchPoint(x, y, HitTester.createRay(scene, scene.getSceneCamera(), x, y));
		HitResult result = new HitResult(point);
		hitTestNode(scene.getRootNode(), point, result,Float.MAX_VALUE, point.getRay(),true);
		return result;
	}
	
	private float hitTestNode(RenderNode node, TouchPoint normalizedPoint, HitResult result, float nearestDest, Ray ray, boolean recur) {
		NodeTouchDelegate delg = node.touchDelegate();
        if (node.getDrawAble() && node.getEnable() && node.getTouchable() && delg != null) {
			Vector3 vec = null;
			float dist = Float.MAX_VALUE;
			Matrix4 mat = node.getGlobalInverseMatrix();
			Ray ray2 = ray;
			if (!mat.isIdentity()) {
				ray2 = delg.transformRay(ray, mat);
			}
			vec = delg.hitTestBounds(ray2);
			if (vec != null) {
				vec.appendTo(node.getGlobalMatrix());
				dist = vec.minus(ray.getOrigin()).length();
				result.add(node, vec, dist);
			}
			// Only ChildHost nodes whose delegate is enabled and active are descended into, and
			// only their visible, drawable children.
			if (node instanceof ChildHost && delg.isEnabled() && delg.isActive()) {
				for (XView child : (ArrayList<XView>)((XViewGroup)node).children()) {
					if (child.isVisible() && child.getDrawAble())
						nearestDest = hitTestNode(child, normalizedPoint, result,nearestDest, ray, recur);
				}
			}
		}
		return nearestDest;
	}

}
