/*
 * On tween completion, clears the controller's reordering flag and, when the tween's user data is
 * the Byte 0, drops the panelAnim reference.
 */
package com.renrolin.gesture;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

class ResetEndListener implements TweenCallback
{
	final DragController controller;

	ResetEndListener(DragController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source)
	{
		switch (type)
		{
		case TweenCallback.COMPLETE:
			// An Integer 0 tag does not match Byte 0.
			if (source != null && source.getUserData() != null
					&& new Byte((byte) 0).equals(source.getUserData()))
			{
				controller.panelAnim = null;
			}
			controller.reordering = false;
			break;
		}
	}
}
