/*
 * Frame listener that, while the owner is snapping, scales the page frame and page pool about
 * startPoint. It then shifts both by endPoint*(1-f) minus startPoint's parent-space position.
 */
package com.a.dock;

import com.melterio.animation.FrameListener;
import com.melterio.animation.ValueAnimator;
import com.melterio.math.Vector3;
import com.melterio.view.RenderNode;

class ScaleListener implements FrameListener {
	final PagedView owner;
	final Vector3 startPoint;
	final Vector3 endPoint;

	ScaleListener(PagedView pagedView, Vector3 startPoint, Vector3 endPoint) {
		owner = pagedView;
		this.startPoint = startPoint;
		this.endPoint = endPoint;
	}

	@Override
	public void onFrame(ValueAnimator animator) {
		if(owner.snapping) {
			float f = (Float) animator.getAnimatedValue();
			// The factor runs from 1 at f 0 to pageScale at f 1, over pageWidth/current frame
			// width; with pageScale 0.8, f 0.5 gives 0.9.
			float s = ( 1 + f * ( owner.pageScale-1 ) ) * owner.pageWidth / owner.pageFrame.getWidth(0);
			owner.pageFrame.scale(s, s, 1f, startPoint, -1);
			
			owner.pagePool.scaleFrameWithOption(s, s, 1, startPoint, -1);
			Vector3 scaledStartVec = RenderNode.getVecToParentSpaceFromLocal(owner.pageFrame, startPoint);
			Vector3 environmentTranslation = endPoint.scaled(1-f).subtractInPlace(scaledStartVec);
			owner.pageFrame.translate(environmentTranslation);
			owner.pagePool.translate(environmentTranslation);
		}
	}

}
