/*
 * Fog modes, each holding its matching GL10 fog constant.
 */
package com.melterio.math;

import javax.microedition.khronos.opengles.GL10;

public enum FogMode {
	LINEAR(GL10.GL_LINEAR),
	EXP(GL10.GL_EXP),
	EXP2(GL10.GL_EXP2);

	private final int glValue;

	FogMode(int glValue){
		this.glValue = glValue;
	}
}
