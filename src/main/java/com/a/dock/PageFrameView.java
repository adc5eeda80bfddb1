/*
 * A rectangle marking a page slot that swaps between two textured materials from the paged view's
 * page theme, showing a centred default-title label only while active. Both materials are built in
 * the constructor, so setActive switches them without loading anything. The label's text and
 * position are reset whenever the size changes.
 */
package com.a.dock;

import com.welrovan.workspace.LauncherConfig2;
import com.melterio.app.XContext;
import com.melterio.launcher.R$string;
import com.melterio.math.ByteColor;
import com.melterio.math.Vector3;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.util.MaterialUtil;
import com.melterio.view.Rectangle;

public class PageFrameView extends Rectangle {
	private PagedView launcher;
	private TextView2 label;
	private Material activeMaterial;
	private Material inactiveMaterial;

	@Override
	protected void onSizeChanged(float w, float h) {
		super.onSizeChanged(w, h);
		label.setText(mXContext.getActivity().getResources().getString(R$string.page_default_title));
		// Centres the label from both sizes: a 200 by 100 frame and an 80 by 20 label give
		// position (60, 40), at z 1.8 in front of the frame.
		label.setPosition(new Vector3((getWidthLocal() - label.getWidthLocal())/2, (getHeightLocal() - label.getHeightLocal())/2, 1.8000001f));
	}

	public void loadMaterials() {
		loadActiveMaterial();
		loadInactiveMaterial();
	}

	public void loadActiveMaterial() {
		Texture texture = launcher.pageTheme.createLightCover(getContext(), launcher);
		activeMaterial = MaterialUtil.createTextureMaterial(getContext(),
				"Common/MatDefs/Light/pixmap.j3md", texture, "DiffuseMap");
	}

	public void loadInactiveMaterial() {
		Texture texture = launcher.pageTheme.createRedCover(getContext(), launcher);
		inactiveMaterial = MaterialUtil.createTextureMaterial(getContext(),
				"Common/MatDefs/Light/pixmap.j3md", texture, "DiffuseMap");
	}

	/**
	 * Clears the whole material list first, so any other material added to this view is dropped on
	 * each call.
	 */
	public void setActive(boolean flag) {
		if (flag) {
			materials().clear();
			materials().addMaterial(activeMaterial);
			label.setVisible(true);
		} else {
			materials().clear();
			materials().addMaterial(inactiveMaterial);
			label.setVisible(false);
		}
	}

	public PageFrameView(PagedView launcher, XContext ctx, float x, float y,
			float w, float h) {
		super(ctx, x, y, w, h, 1, 1, new ByteColor(255,0,0,255));
		this.launcher = launcher;
		label = new TextView2(ctx, 0, 30, 0.0f, null, LauncherConfig2.folderRenderer);
        label.setBucket(2);
		setBucket(2);
		addChild(label);
		loadMaterials();
        touchDelegate().setEnabled(false);
	}
}
