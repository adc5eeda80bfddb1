package com.renrolin.gesture;

class ResetEndListener implements a.a.m
{
	final DragController controller;

	ResetEndListener(DragController controller)
	{
		this.controller = controller;
	}

	@Override
	public void a(int type, a.a.a_2 source)
	{
		switch (type)
		{
		case 8:
			// panelAnim is cleared only for a Byte 0 tag, while reordering ends regardless.
			if (source != null && source.h() != null
					&& new Byte((byte) 0).equals(source.h()))
			{
				controller.panelAnim = null;
			}
			controller.reordering = false;
			break;
		}
	}
}
