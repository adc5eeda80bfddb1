/*
 * Takes a view host and a scene and, for each touch event, reads its touch point and coordinates;
 * it notifies no listener and changes no state.
 */
package com.melterio.input.target.dispatch;

import com.melterio.app.XContext;
import com.melterio.input.event.InputEvent;
import com.melterio.input.event.TouchEvent;
import com.melterio.math.Vector3;
import com.melterio.scene.Scene;

public class SceneInputHandler extends AbstractInputDispatcher {
	private XContext viewHost;

	private Scene scene;

	public SceneInputHandler(XContext viewHost, Scene scene) {
		this.viewHost = viewHost;
		this.scene = scene;
	}

	@Override
	public void handle(InputEvent inputEvent) {
		// Events other than TouchEvent pass through with no effect.
		if (inputEvent instanceof TouchEvent) {
			TouchEvent te = (TouchEvent) inputEvent;
			te.getTouchPoint();
			new Vector3(te.getX(), te.getY());
			switch (te.getType()) {
			default:
				break;
			}
		}
	}
}
