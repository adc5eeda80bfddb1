/*
 * Handler that forwards only messages whose what is 2 to the controller's handleMessage and drops
 * all others.
 */
package com.renrolin.gesture;

import android.os.Handler;
import android.os.Message;

class DragMessageHandler extends Handler {

	DragMessageHandler(DragController2 controller) {

		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 2:
			controller.handleMessage(msg);
			break;

		default:
			break;
		}
	}

	final DragController2 controller;

}
