/*
 * A row of page-indicator dots placed above the hotseat: a track rectangle holds one IndicatorDot
 * per page, and a separate highlight rectangle is moved onto the selected dot while that dot is
 * hidden. setDotCount grows or shrinks the track, clamps the selection and recenters the panel
 * through onBegin. onBegin reads the parent Workspace's hotseat height and page mode, so the panel
 * must already be a Workspace child by then. Dot size and gap come from the theme in the
 * constructor.
 */
package com.a.dock;

import com.melterio.app.XContext;
import com.melterio.launcher.data.LayoutConfig;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.theme.LauncherDimens;
import com.melterio.launcher.theme.ThemeLoader;
import com.melterio.launcher.theme2.IndicatorTheme;
import com.melterio.math.ByteColor;
import com.melterio.math.Vector3;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.util.MaterialUtil;
import com.melterio.view.Rectangle;

public class PageIndicatorPanel extends Rectangle {

	private Launcher launcher;
	/**
	 * 总共的指示器的个数
	 */
	private int dotCount = 0;

	/**
	 * 当前选中的索引 .
	 */
	private int selectedIndex = 0;

	/**
	 * 所有圆点的总宽度.
	 */
	private float totalWidth = 0f;
	/**
	 * 两个圆点之间的间距.
	 */
	private float dotGap = 6f;
	/**
	 * 圆点的宽度.
	 */
	private float dotWidth = 50f;
	private Rectangle track;
	private Rectangle indicator;

	IndicatorTheme resources;

	public PageIndicatorPanel( Launcher launcher,XContext context, float x, float y, float width,
			float height) {
		super(context, x, y, width, height, 1, 1, new ByteColor(255, 0, 0, 255));
		this.launcher = launcher;
		// The cast requires the launcher component's handler to be a ThemeLoader; its workspace
		// handler supplies sizes and textures.
		resources = ((ThemeLoader) this.launcher.getLauncherComponent().getHandler()).workSpaceHandler;
		this.setName("page_indicator_panel");
		dotWidth = resources.getFloat("indicator_dot_width");
		dotGap = resources.getFloat("indicator_dot_gap");

		track = new Rectangle(context, 0f, 0f,LayoutConfig.screenWidth, 30, 1, 1,new ByteColor(0, 0, 0, 255));
		track.setName("page_indicator_foreground");
		track.setBucket(2);

		indicator = new Rectangle(context, 0f, 0f, dotWidth, dotWidth, 1, 1,new ByteColor(0, 0, 0, 255));
		indicator.setName("page_indicator");
		indicator.setBucket(2);

	    addChild(indicator);

		this.addChild(track);
		track.setPosition(new Vector3(0, 0, 0.4f));

		// hide2 gives the highlight its texture material at z 0.3; setAlpha then forces full
		// opacity whatever value is passed.
		hide2();
		setAlpha(0.01f);
	}


	private void hide2() {

		Texture drawable = resources.createDotHighlight(this.getContext());
		Material mat = MaterialUtil.createMaterial(indicator,
				"Common/MatDefs/Light/colorfilterpixmap.j3md",
				"DiffuseMap", drawable, null);
		indicator.setAlphaMaterialId(0, mat.getUniformID("DrawAlpha"));
		indicator.setBucket(2);
		indicator.setPosition(new Vector3(0, 0, 0.3f));
	}

	public void setDotCount(int count) {
		if (dotCount == count)
			return;
		if (dotCount < count) {
			// New dots are appended at the track's right end; with dotWidth 50 and gap 6 the third
			// dot lands at x = 2*56 = 112.
			for (int i = 0; i < (count - dotCount); i++)
				updateNormalMatrix();
		} else {
			for (int i = 0; i < (dotCount - count); i++)
				removeDot();
		}
		dotCount = count;
		// Clamp the selection to the last remaining dot, or 0 when none are left.
		if (selectedIndex > track.numChildren() - 1) {
			selectedIndex = Math.max(0, track.numChildren() - 1);
		}
		// For example, 5 dots of width 50 with gap 6 give totalWidth 280, which onBegin uses to
		// center the row.
		totalWidth = (dotWidth + dotGap) * dotCount;
		onBegin();
	}

	private void updateNormalMatrix() {
		IndicatorDot p = new IndicatorDot(this,mXContext, 0f, 0f, dotWidth, dotWidth);
		p.setBucket(2);
		p.setPosition(track.numChildren() * (dotWidth + dotGap), 0);
		track.addChild(p);
	}

	private void removeDot() {
		if (track.numChildren() > 0) {
			track.removeChildAt(track.numChildren() - 1);
		}
	}

	public void setSelectedIndex(int index) {
		// Does nothing for an index outside 0..dots-1. setDotCount keeps the stored index on the
		// track, so the first test only trips on an empty track.
		if (selectedIndex > track.numChildren() - 1
				|| index < 0 || index > track.numChildren() - 1) {
			return;
		}

		// Re-show the previously selected dot before hiding the new one, so the highlight moves
		// from one dot to the other.
		track.getChildAt(selectedIndex).setVisible(true);
		selectedIndex = index;
		indicator.setPosition(new Vector3(selectedIndex* (dotWidth + dotGap),0,0.3f));

		track.getChildAt(selectedIndex).setVisible(false);
	}

	public void onBegin() {
		// The parent must be a Workspace or this cast fails.
		float hostSeatHight =  ((Workspace)this.getParent()).getHotseat().getHeightLocal();

		if(((Workspace)this.getParent()).getPageGroup().getMode() == PageMode.SIMPLE){
			// Centered horizontally on the screen, one item size above the hotseat height; outside
			// SIMPLE mode the y is reduced by LauncherDimens.scrollX.
			this.setPosition(new Vector3((LayoutConfig.screenWidth - totalWidth) / 2.0f,hostSeatHight + LauncherDimens.itemSize, 1.8000001f));
		}else{
			this.setPosition(new Vector3((LayoutConfig.screenWidth - totalWidth) / 2.0f,hostSeatHight + LauncherDimens.itemSize - LauncherDimens.scrollX, 1.8000001f));
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public void setAlpha(float alpha) {
		// the panel and its dots are always drawn fully opaque
		alpha = 1;
		if (alpha < 0 || alpha > 1) {
		}
		else {
			// With alpha fixed at 1, the panel is always made drawable, and every dot and the
			// highlight are set to alpha 1.
			if (alpha >= 0 && alpha < 0.1f) {
				this.setDrawAble(false);
			} else {
				this.setDrawAble(true);
			}
			for (int i = 0; i < track.numChildren(); i++) {
				((IndicatorDot) track.getChildAt(i)).setAlpha(1);
			}
			if (indicator != null){
				indicator.setAlpha(1);
			}
		}
	}

}
