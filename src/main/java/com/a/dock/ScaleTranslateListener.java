/*
 * Frame listener that, while snapping, scales the page frame and pool about a pivot with separate
 * x and y factors. It then moves the frame, resets each page's title bar depth and sets the
 * launcher offset of the pending page to 0.
 */
package com.a.dock;

import com.melterio.animation.FrameListener;
import com.melterio.animation.ValueAnimator;
import com.melterio.math.Vector3;
import com.melterio.view.RenderNode;

class ScaleTranslateListener implements FrameListener {
	final PagedView owner;
	final Vector3 pivot;
	final Vector3 startPoint;
	final Vector3 endPoint;

	ScaleTranslateListener(PagedView pagedView, Vector3 pivot, Vector3 startPoint, Vector3 endPoint) {
		owner = pagedView;
		this.pivot = pivot;
		this.startPoint = startPoint;
		this.endPoint = endPoint;
	}

	@Override
	public void onFrame(ValueAnimator animator) {
		if(owner.snapping) {
			float f = (Float) animator.getAnimatedValue();
			// Separate factors let width and height each reach pageScale times pageWidth and
			// pageHeight at f 1, relative to the frame's current size.
			float sx = (1+f*(owner.pageScale-1))*owner.pageWidth/owner.pageFrame.getWidth(0);
			float sy = (1+f*(owner.pageScale-1))*owner.pageHeight/owner.pageFrame.getHeight(0);
			owner.pageFrame.scale(sx, sy, 1f, pivot);

			owner.pagePool.scaleFrame(sx, sy, 1, pivot);
			Vector3 scaledStartVec = RenderNode.getVecToParentSpaceFromLocal(owner.pageFrame, startPoint);
			// Here the offset grows with f rather than 1-f and includes the pivot, and only the
			// frame, not the pool, is translated.
			Vector3 environmentTranslation = endPoint.scaled(f).add(pivot).subtractInPlace(scaledStartVec);

			owner.pageFrame.translate(environmentTranslation);
			for(int i=0; i<owner.pageFrame.numChildren(); i++)
				((PageView)owner.pageFrame.getChildAt(i)).resetTitleBarDepth();

			owner.launcher.setPageOffset(owner.pendingPage, 0.0f);
		}
	}

	}
