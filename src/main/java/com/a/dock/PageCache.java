/*
 * Keeps a pool of pre-built cached PageView objects as children of a hidden frame rectangle
 * attached to a parent. rebuild and fill bring the pool up to cacheSize - 1 pages. obtain hands
 * out the last child, made visible. recycle takes pages back, or destroys them once the pool is
 * full. configure only changes the values used by later rebuilds, fills and recycles, and leaves
 * existing pages as they are.
 */
package com.a.dock;

import com.melterio.app.XContext;
import com.melterio.math.Vector3;
import com.melterio.view.Rectangle;

public class PageCache {

	/**
	 * the frame includes cached pages
	 */
	private Rectangle frame;
	private XContext context;
	private float pageWidth;
	private float pageHeight;
	private int cacheSize;

	public PageCache(Rectangle parent, XContext context, float w, float h, int cacheSize) {
		this.context = context;
		this.frame = new Rectangle(context, w, h, 1, 1);
		frame.setName("page_cache_frame");
		parent.addChild(frame);
		frame.setVisible(false);
		this.pageWidth = w;
		this.pageHeight = h;
		this.cacheSize = cacheSize;
	}

	/**
	 * A null frame counts as empty, so callers can test before obtain.
	 */
	public boolean isEmpty() {
		return frame == null || frame.numChildren() <= 0;
	}

	public void hide() {
		int size = frame.numChildren();
		for (int i = 0; i < size; i++) {
			PageView pv = (PageView) frame.getChildAt(i);
			pv.setVisible(false);
		}
		frame.setVisible(false);
	}

	/**
	 * Drops every child and creates pages indexed 1 to cacheSize - 1: cacheSize 4 gives pages 1, 2
	 * and 3, and cacheSize 1 or less leaves the pool empty.
	 */
	public void rebuild() {
		if (frame.numChildren() > 0) {
			frame.clearAllChildren();
		}
		for (int i = 1; i < cacheSize; i++) {
			PageView pageView = new PageView(context, pageWidth, pageHeight);
			pageView.setPageIndex(i);
			pageView.setName("cache_page_index_" + i);
			pageView.setCached(true);
			frame.addChild(pageView);
		}
	}

	public void fill() {
		if (frame != null) {
			int size = frame.numChildren();
			// Tops the pool up to cacheSize - 1 pages, numbering new ones after the current count:
			// with cacheSize 5 and two children, pages 3 and 4 are added.
			for (int i = size + 1; i < cacheSize; i++) {
				PageView pageView = new PageView(context, pageWidth, pageHeight);
				pageView.setPageIndex(i);
				pageView.setName("cache_page_index_" + pageView.getPageIndex());
				pageView.setCached(true);
				frame.addChild(pageView);
			}
		}
	}

	// Returns a page to the cache, or destroys it when the cache is full.
	public void recycle(PageView pageView) {
		if (pageView != null) {
			if (frame == null) {
				pageView.destroy();
				return;
			}
			int size = frame.numChildren();
			// The limit of cacheSize - 1 matches rebuild and fill. The page is renumbered to the
			// next slot and appended at the end, so the next obtain returns it first.
			if (size < cacheSize - 1) {
				pageView.setPageIndex(size + 1);
				pageView.setName("cache_page_index_" + pageView.getPageIndex());
				pageView.setCached(true);
				pageView.setVisible(false);
				frame.addChildAt(pageView, size);
			} else {
				pageView.destroy();
			}
		}
	}
	
	public void configure(float w, float h, int cacheSize) {
		this.pageWidth = w;
		this.pageHeight = h;
		this.cacheSize = cacheSize;
	}

	/**
	 * Returns null when the pool is empty or has no frame; callers must then build a page
	 * themselves.
	 */
	public PageView obtain() {
		if (frame != null && frame.numChildren() > 0) {
			// The last child is the page most recently added or recycled.
			int index = frame.numChildren() - 1;
			PageView pageView = (PageView) frame.getChildAt(index);
			pageView.setVisible(true);
			frame.removeChildAt(index);
			return pageView;
		}
		return null;
	}

	public void scaleFrame(float dx, float dy, int duration, Vector3 targetPosition) {
		frame.scale(dx, dy, duration, targetPosition);
	}

	public void scaleFrameWithOption(float dx, float dy, int duration, Vector3 targetPosition, int paramInt4) {
		frame.scale(dx, dy, duration, targetPosition, paramInt4);
	}

	public void translate(Vector3 position) {
		frame.translate(position);
	}

}
