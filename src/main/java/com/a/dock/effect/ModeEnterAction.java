package com.a.dock.effect;

import com.a.dock.PagedView;
import com.a.dock.PageScroller;
import com.a.dock.PageView;
import com.melterio.math.Vector3;

/**
 * Slide effect 1, the default one (LauncherConfig2.getSlideEffect). pageFrame moves as with
 * ScrollEffect, and the current page and the neighbour coming in turn about their vertical axis
 * with the scroll about their own centre, a quarter turn for a whole page. onHide puts the
 * pages back flat.
 */
public class ModeEnterAction implements PageEffect {

	private static final float QUARTER_TURN = 1.5707964f;

	private PagedView pager = null;

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
		if (pager == null) {
			return;
		}
		for (int i = 0; i < pager.pageFrame.numChildren(); i++) {
			PageView page = (PageView) pager.pageFrame.getChildAt(i);
			page.setRotate(0, 0, 0, page.getCenter(-1));
		}
	}

	@Override
	public void onScroll(int pageIndex, float progress, float velocity) {
		int slot = pager.indexOfPage(pageIndex);
		if (-1 == slot) {
			slot = 0;
		}
		pager.pageFrame.setPosition(new Vector3((progress - slot) * (pager.pageWidth + pager.pageGap), 0f));

		// The page left of the current one comes in for a positive progress, the right one for
		// a negative progress.
		for (int offset = -1; offset <= 1; offset++) {
			PageView page = pager.getItemAt(pager.pageIdAt(slot + offset));
			if (page != null) {
				float turn = progress + offset;
				if (turn > 1f) {
					turn = 1f;
				} else if (turn < -1f) {
					turn = -1f;
				}
				page.setRotate(0, -turn * QUARTER_TURN, 0, page.getCenter(-1));
			}
		}
	}

	@Override
	public void init() {
	}

	@Override
	public void bindPager(PagedView pagedView, int orientation) {
		this.pager = pagedView;
	}

	@Override
	public void setListener(PageScroller listener) {
	}

	@Override
	public void release() {
		onHide();
	}
}
