/*
 * Holds up to 61 back and 61 front render targets in fixed arrays and drives them each frame, also
 * acting as the RenderStage for listener targets. render draws visible front targets from the last
 * added to the first, then every back target in order. postRender draws front overlays in the same
 * reverse order, and preRender runs the optional hook. Texture targets made by createTarget join
 * the front list.
 */
package com.melterio.scene;

import com.melterio.render.RenderManager;
import com.melterio.view.RenderNode;
import com.melterio.view.XView;

import javax.microedition.khronos.opengles.GL10;

public class SceneRenderTargets implements RenderStage {

	/**
	 * Texture and listener targets read this to decide whether to build debug rects and whether to
	 * run the stage instead of the scene render.
	 */
	public boolean enabled = false;
	/**
	 * Set once the arrays and framebuffer helper exist; texture targets check it to use the shared
	 * helper.
	 */
	private boolean ready;
	public RenderTarget[] backTargets;
	public int backCount;
	public RenderTarget[] frontTargets;
	public int frontCount;
	/**
	 * Raised by addFrontTarget and markReorderNeeded and cleared at the start of render.
	 */
	private boolean reorderNeeded;

	public RenderNode rootNode = null;

	public FramebufferHelper framebufferHelper = null;


	RenderHook hook = null;


	public SceneRenderTargets() {
		initArrays();
	}

	private void initArrays() {
		// 61 slots each; the add methods accept a target while the count is at most 60, so index
		// 60 is the last one filled and further adds are ignored.
		backTargets = new RenderTarget[61];
		frontTargets = new RenderTarget[61];
		backCount = 0;
		frontCount = 0;

		
		this.framebufferHelper = new FramebufferHelper();


		ready = true;
	}

	/**
	 * Releases every registered target but leaves the arrays and counts as they were.
	 */
	public void release() {
		if (backCount > 0) {
			for (int i = 0; i < backCount; i++) {
				backTargets[i].release();

			}
		}
		if (frontCount > 0) {
			for (int i = 0; i < frontCount; i++) {
				frontTargets[i].release();
			}

		}
	}

	public boolean render(RenderManager renderManager,GL10 gl) {
		if (frontCount > 0) {
			if (reorderNeeded) {
				this.clearSortFlag();
			}

			for (int i = frontCount - 1; i >= 0; i--) {  //draw in reverse order
				// Only front targets are checked for visibility; back targets always render.
				if (frontTargets[i].isVisible()) {
					frontTargets[i].render(renderManager,gl);
				}
			}
		}
		if (backCount > 0) {
			for (int i = 0; i < backCount; i++) {
				backTargets[i].render(renderManager,gl);
			}
		}
		return true;
	}

	private void clearSortFlag(){
		this.reorderNeeded = false;
	}


	public void addBackTarget(RenderTarget renderTarget) {
		if (backCount <= 60) {
			backTargets[backCount] = renderTarget;
			backCount++;
		}
	}

	public void addFrontTarget(RenderTarget renderTarget) {
		if (frontCount <= 60) {
			frontTargets[frontCount] = renderTarget;
			frontCount++;
			reorderNeeded = true;
		}
	}

	/**
	 * Searches front targets only. Example: with a count of 3 and the target at index 1, index 2
	 * moves to 1 and the count drops to 2; if the target is not found, pos stays at frontCount, so
	 * nothing shifts or changes.
	 */
	public void removeTarget(RenderTarget target) {
		int pos = frontCount;
		if (frontCount == 1) {
			if (frontTargets[0] == target) {
				frontTargets[0] = null;
				frontCount = 0;
			}
		} else {
			for (int i = 0; i < frontCount; i++) {
				if (frontTargets[i] == target) {
					pos = i;
					break;
				}
			}
			// Shift the following targets down over the removed one
			for (int i = pos; i < frontCount - 1; i++) {
				frontTargets[i] = frontTargets[i + 1];
			}
			if (pos < frontCount)
				frontCount--;
		}
	}

	public void requestRedraw() {
		if (backCount > 0) {
			for (int i = 0; i < backCount; i++) {
				backTargets[i].requestRedraw();
			}
		}
		if (frontCount > 0) {
			for (int i = 0; i < frontCount; i++) {
				frontTargets[i].requestRedraw();
			}
		}
	}
	
	/**
	 * Only back targets are marked; front target queues stay as they are.
	 */
	public void markQueuesDirty() {
		if (backCount > 0) {
			for (int i = 0; i < backCount; i++) {
				backTargets[i].markQueueDirty();
			}
		}
	}

	public void sortTargets(int bucketId) {
		if (backCount > 0) {
			for (int i = 0; i < backCount; i++) {
				backTargets[i].sortRenderQueue(bucketId);
			}
		}
	}

	/**
	 * Type 1 lets redraw requests reach the root view. The target is appended to the front list,
	 * and when that list is full it is still returned but never rendered.
	 */
	public RenderTarget createTarget(Scene scene, XView rooNode, int width, int height, boolean mipmap, float scale) {

		RenderTarget target = new TextureRenderTarget(rooNode, scene,width, height, mipmap, scale);
		target.setType(1);
		target.setRootView(rooNode);
		this.addFrontTarget(target);
		return target;

	}

	/**
	 * The native target is released before it leaves the front list.
	 */
	public void releaseTarget(RenderTarget renderTarget, XView rooNode) {
		renderTarget.release();
		this.removeTarget(renderTarget);
	}

	/** Installs the hook drawn after the scene each frame (preRender). */
	public void setRenderHook(RenderHook hook) {
		this.hook = hook;
	}

	public void markReorderNeeded(){
		reorderNeeded = true;
	}

	@Override
	public void preRender(RenderManager rm){
		if( this.hook != null)
			this.hook.draw(rm);
	}
	@Override
	public void postRender(RenderManager rm){
		for (int i=frontCount-1; i >=0; i--)
		{
			frontTargets[i].drawOverlay(rm);
		}
	}


	/**
	 * True from construction, because initArrays sets it.
	 */
	public boolean isReady() {
		return ready;
	}
}
