/*
 * GLSurfaceView that passes touch events and surface teardown to its owning controller's render
 * listener.
 */
package com.melterio.render.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

class RenderSurfaceView extends GLSurfaceView {

	final GLViewController owner;
	
	RenderSurfaceView(GLViewController owner, Context context) {
		super(context);
		this.owner = owner;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(owner.renderListener!=null){
			owner.renderListener.handleTouch(event);
		}
		// Returning true consumes every touch, even with no listener set, so the view keeps
		// receiving the rest of the gesture.
		return true;  
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Needs owner.renderListener to be set, unlike onTouchEvent; release2 runs before the
		// superclass handles the destroyed surface.
		owner.renderListener.release2();
		super.surfaceDestroyed(holder);
	}
	
}
