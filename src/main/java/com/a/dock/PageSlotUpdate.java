/*
 * Per-frame update for one cell of the page's cell frame: it writes the animated value into the
 * cell's z position and marks the paged view's frame dirty.
 */
package com.a.dock;

import com.welrovan.workspace.UnlockAnimValues;
import com.melterio.animation.FrameListener;
import com.melterio.animation.ValueAnimator;
import com.melterio.math.Vector3;

class PageSlotUpdate implements FrameListener {
	final PageView page;
	final int row;
	final int column;

	@Override
	public void onFrame(ValueAnimator animation) {
		// row is used as the child index in cellFrame, and that child must be a CellView or the
		// cast fails.
		CellView cell = (CellView) page.cellFrame.getChildAt(row);

		Vector3 pos = cell.getPosition();
		pos.z = (Float) animation.getAnimatedValue();
		cell.setPosition(pos);

		float factor = UnlockAnimValues.cellTargetAlphas[row][column] + (UnlockAnimValues.cellTargetAlphas[row][(column + 1)] - UnlockAnimValues.cellTargetAlphas[row][column]) * animation.getAnimatedFraction();

		page.pagedView.frameDirty = true;
	}

	PageSlotUpdate(PageView page, int row, int column) {
		this.page = page;
		this.row = row;
		this.column = column;
	}
	
}
