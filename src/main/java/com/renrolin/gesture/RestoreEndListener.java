package com.renrolin.gesture;

class RestoreEndListener implements a.a.m
{
	final IconDragEffect owner;

	RestoreEndListener(IconDragEffect owner)
	{
		this.owner = owner;
	}

	/**
	 * Calls cancelScroll for every event type, not only 8.
	 */
	@Override
	public void a(int type, a.a.a_2 source)
	{
		owner.cancelScroll();
	}
}
