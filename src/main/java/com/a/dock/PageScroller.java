/*
 * Ticked every frame, this eases a fractional page position toward a drag target and tells the
 * active page effect where the pages are. onDrag moves target and targetSpeed; tick eases
 * position, speed and a fling offset toward their targets, carries whole-page overflow into
 * owner.setCurrentPage and calls notifyPosition when anything changed. state (0 init, 1 paused, 2
 * running) is switched by transition, which shows or hides the effect matching the owner's mode.
 * tick does nothing unless running, and pauses itself once snap, speed and fling have all settled.
 */
package com.a.dock;

import android.view.animation.AnimationUtils;
import com.a.dock.effect.PageEffect;
import com.melterio.app.Tickable;

public class PageScroller implements Tickable{
	float position = 0f;
	float target = 0f;
	float dragDelta = 0f;
	float speed = 0f;
	float targetSpeed = 0f;
	private boolean needsRedraw = false;
	private boolean snapping = false;
	private boolean scrolling = false;
	PagedView owner = null;
	private boolean dragging = false;
	PageEffect behavior = null;
	boolean settled = false;
	boolean horizontalReady = true;
	boolean verticalReady = true;
	public PageMode scrollMode;
	
	private float decayFactor;
	private long lastFrameTime;
	private boolean boosted;

	boolean disabled = false;

	private FlingAnimation flingAnimation;

	protected long startTime;
	protected boolean easing;
	protected float easeProgress;

	public PageScroller(PagedView self) {
		owner = self;
		this.easing = false;

		// decayFactor is ln(0.75)/0.016, a negative rate: exp(dt*decayFactor) is 0.75 for a 16 ms
		// frame and smaller for longer ones, and it scales each drag step in tick.
		decayFactor = 1f / (float) (0.016 / Math.log(0.75f));
	}

	public void setBehavior(PageEffect pageBehavior) {
		// The same instance is not rebound; the old effect is released before the new one, which
		// must be non-null, is bound at the current page.
		if(pageBehavior == behavior) return;
		if(behavior!=null) behavior.release();
		behavior = pageBehavior;
		behavior.setListener(this);
		behavior.bindPager(owner, owner.currentPage);
	}

	public void startAnimation(long t, boolean changedPage) {
		beginAnimation(t, true, changedPage);
	}

	public void stopSnapping() {
		snapping = false;
	}

	public boolean isSnapping() {
		return snapping;
	}

	public void stopScrolling() {
		scrolling = false;
	}

	public boolean isScrolling() {
		return scrolling;
	}

	public void beginDrag() {
		dragging = true;
	}

	public void endDrag() {
		dragging = false;
		owner.launcher.getCellLayout().setScrollOffset(0.0f);
	}

	public boolean isDragging() { return dragging;}

	public void requestRedraw() {
		needsRedraw = true;
	}

	public void resume() {
		transition(2);
	}

	public void pause() {
		transition(1);
	}
	
	// Easing stuff

	public void setEasing(boolean ease) { easing=ease; }

	public float getEasedProgress() {
		float saturate = 0f;
		if(easing) {
			// Ease-out curve 1-(1-p)^2: p 0.5 gives 0.75; the result is 0 while easing is off.
			saturate = 1-(1-easeProgress)*(1-easeProgress);
		}
		return saturate;
	}

	public void enter() {
		enterState();
	}

	private void exit() {
		exitState();
	}

	// ------------------ Transitions and animation state ----------------------
	public void enterState() { 
		state = 2;
		// The mode is captured here so exitState hides the same effect that was shown even if
		// owner.mode changes meanwhile.
		scrollMode = owner.mode;
		startTime = AnimationUtils.currentAnimationTimeMillis();
		switch(scrollMode) {
		case SIMPLE: {
			behavior.onShow();
			break;
		}
		case COMPLEX: {
			owner.pageAnimator.onShow();
			break;
		}
		case EDIT: {
			owner.pageAnimator.onShow();
			break;
		}
		case AROUND: {
			if(owner.pendingAnim != null)
				owner.pendingAnim.onShow();
			break;
		}
		}
		owner.onPageChanged();
	}

	public void exitState() { 
		state = 1;
		// Zeroing position, target and both speeds means a resumed scroll starts on the current
		// page at rest.
		position = 0;
		target = 0;
		speed = 0;
		targetSpeed = 0;
		owner.scrolling = false;
		switch(scrollMode) {
		case SIMPLE: {
			behavior.onHide();
			break;
		}
		case COMPLEX: {
			owner.pageAnimator.onHide();
			break;
		}
		case EDIT: {
			owner.pageAnimator.onHide();
			break;
		}
		case AROUND: {
			if(owner.pendingAnim != null)
				owner.pendingAnim.onHide();
			break;
		}
		}
		owner.onCleared();
	}

	void notifyPosition() {
		switch(owner.mode) {
		case SIMPLE: {
			// In SIMPLE mode the pageAnimator stands in when no behavior has been set.
			if(behavior!=null)
				behavior.onScroll(owner.currentPage, position, speed);
			else 
				owner.pageAnimator.onScroll(owner.currentPage, position, speed);
			break;
		}
		case COMPLEX: {
			owner.pageAnimator.onScroll(owner.currentPage, position, speed);
			break;
		}
		case EDIT: {
			owner.pageAnimator.onScroll(owner.currentPage, position, speed);
			break;
		}
		case AROUND: {
			if(owner.pendingAnim != null) {
				owner.pendingAnim.onScroll(owner.currentPage, position, speed);
			}
			break;
		}
		}
		
	}

	@Override
	public void tick(long elapsed) {
		if(state == 2) {
			if (owner.mode == PageMode.SIMPLE) {
				if (!owner.animating) {
					// In SIMPLE mode the launcher layout is refreshed on every running tick unless
					// an animation is in progress.
					owner.launcher.refreshLayout();
				}
			}
			
			// settled is true only on the tick where a snap lands, so auto-pause needs that same
			// tick to find speed and fling done.
			settled = false;

			if(snapping) {
				// The snap closes 19% of the remaining gap per tick: toward 1 from 0 it goes 0.19,
				// then 0.344, and lands once within 1/1080 of a page.
				position = position + 0.19f*(target-position);
				if(Math.abs(position-target)<1.0f/1080.0f) {
					settled = true;
					stopSnapping();
					position = target;
				}
				needsRedraw = true;
			}

			horizontalReady = true;
			if(scrolling) {
				// Speed closes 22% of its gap per tick, with the same 1/1080 stop.
				speed = speed + 0.22f*(targetSpeed-speed);
				horizontalReady = false;
				if(Math.abs(speed-targetSpeed)<1.0f/1080.0f) {
					horizontalReady = true;
					stopScrolling();
					speed = targetSpeed;
				}
				needsRedraw = true;
			}

			verticalReady = true;
			if(pendingFling) {
				// The fling offset closes only 5% of its gap per tick, so it settles more slowly
				// than the snap.
				flingOffset = flingOffset + 0.05f*(flingTarget-flingOffset);
				verticalReady = false;
				if(Math.abs(flingOffset-flingTarget)<1.0f/1080.0f) {
					verticalReady = true;
					flingOffset = flingTarget;
					clearFling();
				}
				needsRedraw = true;
			}
			
			if(dragging) {
                float difference = target - position;// get the difference between current position and the target.
                
                
                long current = System.nanoTime();
                //calculate the scroll factor.
                float factor = (float) Math.exp((current - lastFrameTime) * 0.000000001f * decayFactor);

                // The first frame after onDrag halves the step.
                if (boosted) {
                    boosted = false;
                    factor *= 0.5f;
                }
                //scale the difference by the scroll factor
                lastFrameTime = current;
                float delta = difference * factor;
                position += delta;
                // The cell layout is offset by -500 times the remaining gap; endDrag resets it to
                // 0.
                owner.launcher.getCellLayout().setScrollOffset(-difference * 500.0f);

					// Passing a whole page moves currentPage by one and shifts position and target
					// together so their gap is kept. Only AROUND mode wraps at the ends, for
					// example past the last page to page 0.
					if(position>1) {
						if(owner.currentPage-1>-1)
							owner.setCurrentPage(owner.currentPage-1);
						else if(scrollMode == PageMode.AROUND)
							owner.setCurrentPage(owner.pageFrame.numChildren()-1);
						position-=1;
						target-=1;
					} else if(position<-1) {
						if(owner.currentPage+1<owner.pageFrame.numChildren())
							owner.setCurrentPage(owner.currentPage+1);
						else if(scrollMode == PageMode.AROUND)
							owner.setCurrentPage(0);
						position+=1;
						target+=1;
					}
                // Speed eases by the same factor and is clamped to magnitude 1, so 1.4 becomes 1
                // and -2 becomes -1.
                this.speed = this.speed + (this.targetSpeed - this.speed) * factor;
                if (Math.abs(this.speed) >= 1f) {
                    this.speed /= Math.abs(this.speed);
                }
                // figure out which direction the user is swiping.
                owner.swipeDirection = (int) Math.signum(difference);
                needsRedraw = true;
			}
			
			
			
			updateFade(dragging);
			
			if(needsRedraw) {
				notifyPosition();
				needsRedraw = false;
				owner.mXContext.requestRender();
			}

			// Pause only when this tick completed a snap while no speed or fling easing is still
			// running.
			if(settled && horizontalReady && verticalReady) {
				pause();
			}
		}
	}
	
	public void updateFade(boolean dragging) {
		long currentTime = AnimationUtils.currentAnimationTimeMillis();
		if (easing) {
			if (dragging) {
				if (easeProgress < 1) {
					// Progress rises by elapsed ms/200 but never drops below the closeness to
					// mid-page: frac 0.5 (position 1.5) gives 1 and frac 0 gives 0. The release
					// branch below falls by ms/200 with the same floor.
					int diff = (int) (currentTime - startTime);
					startTime = currentTime;
					easeProgress = Math
							.min(1,
									Math.max(
											1 - Math.abs(Math.abs(position
													- (int) position) - 0.5f)
													/ 0.5f, easeProgress
													+ diff / 200.0f));
				}
			} else {
				if (currentTime >= startTime) {
					int diff = (int) (currentTime - startTime);
					startTime = currentTime;
					easeProgress = Math
							.max(0,
									Math.max(
											1 - Math.abs(Math.abs(position
													- (int) position) - 0.5f)
													/ 0.5f, easeProgress
													- diff / 200.0f));
				}
			}
		}
	}
	
	public void resetEasing() {
		startTime = AnimationUtils.currentAnimationTimeMillis();
		easeProgress = 0;
	}

	// 0: init, 1: paused, 2: running
	public int state = 0;

	public void transition(int transitionFlags) {
		// 0 resets the start time and then starts like 2; 3 only resets the start time.
		switch (transitionFlags) {
		case 0:
			startTime = AnimationUtils.currentAnimationTimeMillis();
		case 2:
			// Must not be animating to start
			if ((state == 1 || state == 0)
					&& (!owner.animating)) {
				enter();
				state = 2;
			}
			break;
		case 1:
			if (state == 2) {
				exit();
				state = 1;
			}
			break;
		case 3:
			startTime = AnimationUtils.currentAnimationTimeMillis();
			break;
		}
	}
	
	// ------------------ Math portion of scroll logic ----------------------
	private void beginAnimation(long t, boolean initAnim, boolean changedPage) {
		// startAnimation always passes true, so the snap aims at 0, the current page at rest.
		if(initAnim)
			target = 0;
		targetSpeed = 0;
		snapping = true;
		scrolling = true;
		owner.mXContext.requestRender();

		// A changed page only resets the start time (3); otherwise transition 0 also starts a
		// paused scroller when nothing is animating.
		if(changedPage)
			transition(3);
		else
			transition(0);
	}
	
	// Touch handling from pager
	public void onTouchDown(float x, float y) {
		// behavior must already be set; it is initialised on every touch.
		behavior.init();
	}
	
	public void onDrag(float horizontal, float vertical) {
		dragDelta = horizontal;
		// Pixels become page fractions: a 270 px drag on a 1080 px page adds 0.25 to target, and
		// vertical motion feeds targetSpeed over page height.
		target += horizontal/owner.getPageWidth();
		targetSpeed += vertical/owner.getPageHeight();
		// boosted halves the next drag step, and lastFrameTime makes that step's time start at
		// this event.
		boosted = true;
		lastFrameTime = System.nanoTime();
	}
	
	// ------------------ Touch control ----------------------
	
	public boolean disabled() {
		return disabled;
	}

	public boolean startFling(float velocity) {
		// Any running fling is paused before its replacement starts; the method always returns
		// true.
		if(flingAnimation!=null)
		flingAnimation.pause();
		flingAnimation = new FlingAnimation(this, velocity);
		flingAnimation.start();
		return true;
	}
	
	public void cancelFling() {
		if(flingAnimation!=null)
			flingAnimation.pause();
	}
	
	// Fling animation state
	boolean pendingFling = false;
	float flingTarget = 0f;
	float flingOffset = 0f;
	
	void setFlingTarget(float t) {
		// tick eases flingOffset toward this value and drops pendingFling once within 1/1080.
		pendingFling = true;
		flingTarget = t;
	}
	private void clearFling() {
		pendingFling = false;
	}
	/**
	 * Puts the scroll back on the current page, at rest, and lets the effect place the pages.
	 */
	public void resetPosition() {
		position = 0;
		target = 0;
		notifyPosition();
	}

	public void reset() {
		// Clears the fling target and offset.
		flingTarget = 0;
		flingOffset = 0;
		// Clearing pendingFling also stops tick from easing the offset.
		clearFling();
	}
	public float getFlingOffset() {
		return flingOffset;
	}

	public boolean isRunning() {
		return 2==state;
	}
}
