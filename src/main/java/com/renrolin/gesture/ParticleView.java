/*
 * Rectangle view that holds groups of ParticleLayer arrays and can tear them down. The constructor
 * stores the context and the first two size arguments, then calls the empty onBegin hook. onEnd
 * walks every group; for each layer it unregisters the object returned by layer.onBegin() from the
 * context's particle system, sets its emission rate to zero and disables it, and removes the layer
 * as a child. Finally it empties the list.
 */
package com.renrolin.gesture;

import com.melterio.animation.ValueAnimator;
import com.melterio.app.XContext;
import com.melterio.asset.AssetResource;
import com.melterio.input.pick.GestureState;
import com.melterio.math.Color;
import com.melterio.render.Material;
import com.melterio.view.Rectangle;

import java.util.ArrayList;
import java.util.Timer;

public class ParticleView extends Rectangle {

	public static final Color[] opaqueColors;
	/**
	 * Same RGB values as opaqueColors, index for index, with alpha 0.5 instead of 1.0.
	 */
	public static final Color[] fadedColors;

	static {
		opaqueColors = new Color[] {
				new Color(0.22745098f, 0.09803922f, 0.09019608f, 1.0f),
				new Color(0.1254902f, 0.02745098f, 0.03137255f, 1.0f),
				new Color(0.3372549f, 0.12156863f, 0.12156863f, 1.0f) };

		fadedColors = new Color[] {
				new Color(0.22745098f, 0.09803922f, 0.09019608f, 0.5f),
				new Color(0.1254902f, 0.02745098f, 0.03137255f, 0.5f),
				new Color(0.3372549f, 0.12156863f, 0.12156863f, 0.5f) };
	}

	private static String processName = "ParticleProcess";
	private static String targetWidthName = "TargetWidth";

	public float size = 13;

	/**
	 * Takes size's value, 13, at construction and keeps it after size changes.
	 */
	public float defaultSize = size;

	/**
	 * Each element is a ParticleLayer array. The list is null until filled, and onEnd skips it
	 * when it is null or empty.
	 */
	ArrayList particleGroups = null;
	private Timer timer = null;

	VelocityInitializer[] slots = new VelocityInitializer[3];
	Material material2 = null;
	ValueAnimator animator = null;
	AssetResource renderer = null;

	GestureState clearState = new ClearAnimationState(this);

	final XContext scene2;

	private float width2;

	private float height2;

	/**
	 * width_height must hold at least two values, index 0 for the width and index 1 for the
	 * height; fewer throws ArrayIndexOutOfBoundsException.
	 */
	public ParticleView(XContext sc, int... width_height) {
		super(sc, 1.0f, 1.0f, 1, 1);
		// Checked only when assertions are enabled; the context is kept for onEnd's
		// particle-system calls.
		assert sc != null;

		this.setName("razer");
		scene2 = sc;

		width2 = width_height[0];
		height2 = width_height[1];

		onBegin();
	}

	void onBegin() {
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	public void onEnd() {
		if (particleGroups != null && !particleGroups.isEmpty()) {
			// every particle group is torn down
			for (int i = 0; i < particleGroups.size(); i++) {
				for (int k = 0; k < ((ParticleLayer[]) particleGroups.get(i)).length; k++) {
					ParticleLayer layer = (((ParticleLayer[]) particleGroups
							.get(i))[k]);
					this.scene2.getParticleSystem().unregister(layer.onBegin());
					layer.onBegin().setEmissionRate(0.0f);
					layer.onBegin().setEnable(false);
					removeChild(layer);
				}
			}
			// Clearing after the loop leaves the list empty but non-null, so a second onEnd does
			// nothing.
			particleGroups.clear();
		}

	}

	public void hide2() {
	}

}
