/*
 * Slides the page frame sideways. The constructor binds the pager at index 0, and onScroll places
 * the frame from progress and page index, with a stride that depends on the pager's mode.
 */
package com.a.dock.effect;

import com.a.dock.PagedView;
import com.a.dock.PageScroller;
import com.a.dock.PageView;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.math.Vector3;

public class ScrollEffect implements PageEffect {

	private PagedView pager = null;

	public ScrollEffect(PagedView pager) {
		this.bindPager(pager, 0);
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}
	
	@Override
	public void onScroll(int pageIndex, float progress, float velocity) {
		switch (pager.mode) {
		case SIMPLE:
			pageIndex = pager.indexOfPage(pageIndex);
			if (-1 == pageIndex) {
				pageIndex = 0;
			}
			
			// Example: width 720, gap 20, progress 1.5 and pageIndex 2 give x = -0.5 × 740 = -370.
			pager.pageFrame.setPosition(
							new Vector3(
							(progress - pageIndex) * (pager.pageWidth + pager.pageGap)
									, 0f));
			
			break;
		case COMPLEX:
			// In COMPLEX and EDIT modes the gap is scaled by pageScale, and the raw pageIndex is
			// used without lookup.
			pager.pageFrame.setPosition(
					new Vector3((progress-pageIndex) * (pager.pageWidth + pager.pageGap * pager.pageScale)
								, 0f));
			
			// When the scroller is disabled, the page at focusedIndex is focused again.
			if(pager.scroller.disabled()){
				PageView page =  pager.getItemAt(pager.focusedIndex);
				if(page!=null)
					pager.focusPage(page);
			}
			break;
		case EDIT:
			pager.pageFrame.setPosition(
					new Vector3((progress-pageIndex) * (pager.pageWidth + pager.pageGap * pager.pageScale)
								, 0f));
			
			// While the host's page listener reports a drag, the page at focusedIndex keeps focus.
			if(pager.host.getPageListener() != null && pager.host.getPageListener().isDragging()){
				PageView page =  pager.getItemAt(pager.focusedIndex);
				if(page!=null)
					pager.focusPage(page);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void release() {
	}

	@Override
	public void init() {
	}

	@Override
	public void bindPager(PagedView pager, int orientation) {
		this.pager = pager;
		// orientation serves as the start page index; values below 0 or at or past the child count
		// fall back to 0.
		if (orientation < 0 || orientation >= this.pager.pageFrame.numChildren()) {
			orientation = 0;
		}
		// Example: index 1 with width 720 puts the frame at x = 720, with no gap added.
		this.pager.pageFrame.setPosition(new Vector3(orientation * this.pager.pageWidth, 0f));
	}

	@Override
	public void setListener(PageScroller listener) {
	}
}
