/*
 * Lifecycle callback that sets the owner's animating flag on begin and clears it once onEnd has
 * been called pageSize times.
 */
package com.a.dock;

import com.renrolin.gesture.Lifecycle;

class AnimCounterListener implements Lifecycle {
		final PagedView owner;
		int count;

		AnimCounterListener(PagedView pagedView) {
			owner = pagedView;
			count=0;
		}

		@Override
		public void onBegin() {
			owner.animating = true;
		}

		@Override
		public void onEnd() {
			count++;
			if(count==owner.pageSize)
				owner.animating = false;
		}
	}
