/*
 * Lays pages out around a carousel. init splits 2π evenly among the frame's children and takes the
 * rotation center from the first page. onScroll turns each page about Y by its slot angle minus
 * the scroll offset. It then tilts the whole frame about X from the velocity and shrinks the pager
 * by the listener's fling offset.
 */
package com.a.dock.effect;

import com.a.dock.PagedView;
import com.a.dock.PageScroller;
import com.a.dock.PageView;
import com.melterio.math.Vector3;
import com.melterio.util.MathUtil;

public class CircleEffect implements PageEffect {

	private PageScroller listener;
	
	private PagedView pager = null;
	float startOffset = 0;
	float offset = 0;
	float anglePerChild;
	float radius;
	Vector3 center;
	
	@Override
	public void bindPager(PagedView pager, int orientation) {
		this.pager = pager;
				
		if (orientation >= 0 && orientation >= this.pager.pageFrame.numChildren()) {
		}

		init();
	}

	@Override
	public void release() {
		
		if(listener.disabled())
		{
			listener.cancelFling();
		}
		
		listener.reset();
		listener=null;
	}

	@Override
	public void onShow() {
		
	}

	@Override
	public void onHide() {
		
	}

	@Override
	public void onScroll(int pageIndex, float position, float velocity) {
		
		
		pageIndex = pager.indexOfPage(pageIndex);
		if (-1 == pageIndex) {
			pageIndex = 0;
		}

		// Example: with 4 children the angle per child is about 1.5708; pageIndex 1 at position
		// 0.5 gives an offset of about 0.785.
		offset = (pageIndex - position) * anglePerChild;

		for (int index = 0; index < pager.getSimplePageCount(); index++) {
			int childNum = pager.indexOfPage(index);
			PageView page = (PageView) pager.pageFrame.getChildAt(childNum);
			page.setRotate(0, childNum * anglePerChild - offset, 0,
					page.getRotatePoint());
		}
		
		final float range = 0.29670596f;
		
		// The tilt is 0.2967 - (π/2) × velocity. A velocity of 1 gives about -1.274. A velocity of
		// -1 gives 1.8675, which is clamped to 1.5708.
		position=range-1.5707964f*velocity;
		
		// 转角限制在±π/2以内
		if(Math.abs(position)>=1.5707964f)
			position=1.5707964f*MathUtil.signum(position);
		
		this.pager.pageFrame.setRotate(position, 0, 0, center);

		if(this.listener!=null)
		{
			float alphaVal = 1F;
			float maxAlpha = 0.39999998f;
			// A fling offset of 0 keeps scale 1, and an offset of 1 shrinks the pager to 0.6.
			alphaVal = 1 - maxAlpha * listener.getFlingOffset();
			
			this.pager.setScale(alphaVal, alphaVal, alphaVal, this.pager.getScalePoint());
		}
		
		pager.getScene().setPipelineIndex(2);
	}

	@Override
	public void init() {
		startOffset =  pager.pageWidth;
		anglePerChild = 6.2831855f / pager.pageFrame.numChildren();
		// Example: a page width of 720 with 4 children gives 360 / tan(π/4) = 360.
		radius = startOffset / 2 / MathUtil.tan((anglePerChild / 2));
		
		PageView pv = (PageView) pager.pageFrame.getChildAt(0);
		
		// The center is a copy of the first page's rotate point, passed through that page's
		// transform.
		center = pv.getRotatePoint().copy();
		pv.transform(center);
	}

	@Override
	public void setListener(PageScroller listener) {
		this.listener = listener;
	}

}
