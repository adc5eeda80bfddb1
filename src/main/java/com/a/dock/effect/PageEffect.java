/*
 * Contract for page transition effects: bindPager attaches a pager and start index, setListener
 * gives a scroller, and onScroll gets index, progress and velocity.
 */
package com.a.dock.effect;

import com.a.dock.PagedView;
import com.a.dock.PageScroller;

public interface PageEffect {

	public void onShow();

	public void onHide();

	public void onScroll(int pageIndex, float progress, float velocity);

	public void init();

	public void bindPager(PagedView pagedView, int orientation);

	public void setListener(PageScroller listener);

	public void release();
}
