/*
 * Calls cancelScroll on its IconDragEffect for every event it receives, ending a slot shift;
 * IconDragEffect registers it for COMPLETE only.
 */
package com.renrolin.gesture;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

class RestoreEndListener implements TweenCallback
{
	final IconDragEffect owner;

	RestoreEndListener(IconDragEffect owner)
	{
		this.owner = owner;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source)
	{
		owner.cancelScroll();
	}
}
