/*
 * Tween callback tied to one page cell and its settings view: on BEGIN the settings view becomes
 * drawable at zero alpha, with its label and settings shown only for a non-empty cell. On COMPLETE
 * the cell's title bar depth is set, and the last cell also finishes the whole transition.
 */
package com.a.dock;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

class CellActionListener implements TweenCallback {
		final PagedView owner;
		final PageSettingsView cellView;
		final PageView cell;
		final int cellIndex;

		CellActionListener(PagedView pagedView, PageSettingsView settingsView, PageView pageView, int i) {
			owner = pagedView;
			cellView = settingsView;
			cell = pageView;
			cellIndex = i;
		}

		@Override
		public void onEvent(int code, BaseTween<?> event) {
			switch(code) {
			case TweenCallback.BEGIN: {
				cellView.setAlpha(0.0f);
				cellView.setDrawAble(true);
				if(cell.isEmpty()) {
					cellView.label.setVisible(false);
					cellView.settings.setVisible(false);
				} else {
					cellView.label.setVisible(true);
					cellView.settings.setVisible(true);
				}
				break;
			}
			case TweenCallback.COMPLETE: {
				cell.setTitleBarDepth();
				// Finishing runs for the last slot of the current page or the last child of the
				// frame. For example, with 4 columns, 3 rows and page 1 that slot is 4*3*2-1 = 23;
				// it then switches every page to COMPLEX and clears animating.
				if(cellIndex == owner.columns*owner.rows*(owner.currentPage+1)-1 || cellIndex == owner.pageFrame.numChildren()-1) {
					for(int i=0; i<owner.pageFrame.numChildren(); i++) {
						PageView v = (PageView) owner.pageFrame.getChildAt(i);
						v.setTitleMode(PageMode.COMPLEX);
						v.setDrawAble(true);
					}
					owner.updateAnimator();
					owner.scroller.requestRedraw();
					owner.mXContext.requestRender();
					owner.animating = false;
				}
				break;
			}
			}
		}
	}
