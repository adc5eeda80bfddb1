/*
 * Animator listener around a page-layout change. At start it sets snapping and, unless a page was
 * added, fades out backgrounds and draws only pages near the current or pending page. At end it
 * fixes the pending index, removes empty pages, relays out and lands on the new last page or the
 * pending one before clearing animating.
 */
package com.a.dock;

import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;

class StateChangeListener implements AnimatorListener {
	final PagedView owner;

	StateChangeListener(PagedView pagedView) {
		owner = pagedView;
	}

	@Override
	public void onAnimationStart(Animator animator) {
		if(owner.addedNewPage)
			owner.snapping = true;
		else {
			for(int i=0; i<owner.pageFrame.numChildren(); i++) {
				PageView v = (PageView) owner.pageFrame.getChildAt(i);
				v.fadeOutBackground();
				// Children are grouped by columns*rows: with 4x3, child 13 gives 13/12 = 1, so it
				// stays drawn when currentPage is 1; the pending index is also kept.
				if(Math.abs(i/(owner.columns*owner.rows)-owner.currentPage)!=0 && owner.pendingPage!=i) {
					v.setDrawAble(false);
				} else {
					v.setDrawAble(true);
					v.recomputeLayout();
				}
			}
			owner.snapping = true;
		}
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		int removedPages = 0;
		// Empty pages before pendingPage are subtracted so the index still names the same page
		// after removeEmptyPages; pending 5 with two empties before it becomes 3.
		for(int i=0; i<owner.pendingPage; i++) {
			if(((PageView)owner.pageFrame.getChildAt(i)).isEmpty())
				removedPages++;
		}
		owner.pendingPage -= removedPages;
		for(int i=0; i<owner.pageFrame.numChildren(); i++) {
			PageView v = (PageView)owner.pageFrame.getChildAt(i);
			v.setDrawAble(true);
			v.recomputeLayout();
		}

		owner.removeEmptyPages();
		owner.updatePageSize();
		owner.relayoutPages();
		owner.updateChildModes();

		if(owner.addedNewPage) {
			owner.setCurrentPage(owner.pageFrame.numChildren()-1);
		} else {
			owner.setCurrentPage(owner.pendingPage);
		}
		owner.updateAnimator();
		owner.scroller.requestRedraw();
		owner.mXContext.requestRender();
		owner.animating = false;		
	}

	@Override
	public void onAnimationCancel(Animator animator) {
		owner.animating = false;
	}


}
