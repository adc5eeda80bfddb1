package com.melterio.scene;

import com.melterio.math.ColorProperty;
import com.melterio.math.VertexPoint;

/**
 * A pair of clip planes with their camera-space factors, read by render targets as world
 * parameters 28 to 31.
 */
public class ClipPlane {
	public VertexPoint clipPlane;
	public ColorProperty cameraRSF;
	public VertexPoint clipPlaneB;
	public ColorProperty cameraRSFB;
}
