/*
 * Callbacks a GL view passes to its renderer: surface creation and resize, per-frame drawing that
 * reports a boolean, release, and touch input.
 */
package com.melterio.render.view;

import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public interface RenderListener {

	public void onSurfaceCreated(GL10 gl, EGLConfig config);// 渲染开始
	public boolean onDrawFrame(GL10 gl);//绘制
	public void onSurfaceChanged(GL10 gl, int width, int height);
	public void release2();
	public void handleTouch(MotionEvent event);
}
