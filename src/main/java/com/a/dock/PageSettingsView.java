/*
 * The title bar over a page: a rectangle holding an eye switch, a title label, a settings button
 * and a black backing rectangle, all in render bucket 2. page.editable decides whether label and
 * settings or the eye are shown, and setAlpha reads it to choose which children take the alpha.
 * Outside SIMPLE mode a long press drags the page as a panel; in COMPLEX mode a tap opens the page
 * by switching the paged view and hotseat to SIMPLE. Every touch callback returns true, so touches
 * end here.
 */
package com.a.dock;

import com.welrovan.workspace.LauncherConfig2;
import com.renrolin.gesture.DragController2;
import com.renrolin.gesture.DragHandler;
import com.renrolin.gesture.IconDragEffect;
import com.renrolin.gesture.TouchHandler;
import com.melterio.app.XContext;
import com.melterio.input.target.gesture.hold.HoldEvent;
import com.melterio.input.target.gesture.tap.TapEvent;
import com.melterio.launcher.R$integer;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.theme.LauncherDimens;
import com.melterio.math.ByteColor;
import com.melterio.math.Vector3;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.collision.HitItem;
import com.melterio.util.MaterialUtil;
import com.melterio.view.Rectangle;

public class PageSettingsView extends Rectangle implements DragHandler, TouchHandler {
	
	/**
	 * Last value passed to setAlpha, returned by getAlpha regardless of what the superclass holds.
	 */
	private float alpha3 = 1f;
	final PageView page;
	SwitchButton eye;
	public TextView2 label;
	public IconButton settings;
	private final Rectangle background;
	
	/**
	 * Builds a colour-filter material over the theme's title background and registers its
	 * DrawAlpha uniform under alpha id 0; it reads page.pagedView, so page must be set first.
	 */
	private void initAlphaMaterial() {
		Texture texture = page.pagedView.pageTheme.createPageTitleBackground(getContext(), page.pagedView);
		Material m = MaterialUtil.createMaterial(this, "Common/MatDefs/Light/colorfilterpixmap.j3md","DiffuseMap", texture, null);
		int color = m.getUniformID("DrawAlpha");
		setAlphaMaterialId(0, color);
	}
	
	/**
	 * Puts settings at the right edge and the label at the resource padding over cellScale from
	 * the left, then hides both and doubles the label's scale.
	 */
	public void resetTitleLayout() {
		label.setText(page.pageTitle);
		int margin = mXContext.getActivity().getResources().getInteger(R$integer.page_title_settings_positionX_padding);
		Vector3 settingPoint = new Vector3(getWidthLocal() - settings.getWidthLocal(), 0f, 0.3f);
		settings.setPosition(settingPoint);
		// The y value centres a label counted at twice its height, less 2: height 60 with label
		// height 10 gives (60 - 20) / 2 - 2 = 18.
		Vector3 labelPoint = new Vector3(margin/LauncherConfig2.cellScale, ((float)getHeightLocal() - (float)label.getHeightLocal()*2f)/2 - 2, 0.3f);
		label.setPosition(labelPoint);
		label.setVisible(false);
		settings.setVisible(false);
		label.scale(2f, 2f, 1f, label.getPosition());
	}
	
	@Override
	protected void onSizeChanged(float w, float h) {
		// The eye moves to the right edge here, though the constructor puts it at x 0. Settings x
		// and label y use page.titleBar's size, while the eye uses this view's size.
		eye.resize(LauncherDimens.gridColumnsA/LauncherConfig2.cellScale, LauncherDimens.gridColumnsB/LauncherConfig2.cellScale);
		eye.setPosition(new Vector3(this.getWidthLocal() - eye.getWidthLocal(), (getHeightLocal() - eye.getHeightLocal())/2, 0.3f));
		settings.resize(LauncherDimens.gridRowsA/LauncherConfig2.cellScale, LauncherDimens.gridRowsB/LauncherConfig2.cellScale);
		
		int margin = mXContext.getActivity().getResources().getInteger(R$integer.page_title_settings_positionX_padding);
		Vector3 settingPoint = new Vector3(page.titleBar.getWidthLocal() - settings.getWidthLocal(), 
				(getHeightLocal() - settings.getHeightLocal())/2, 0.3f);
		settings.setPosition(settingPoint);
		Vector3 labelPoint = new Vector3(margin/LauncherConfig2.cellScale, ((float)page.titleBar.getHeightLocal() - (float)label.getHeightLocal()*2f)/2 - 2, 0.3f);
		label.setPosition(labelPoint);
		
		// Keeps the black backing the same size as the bar.
		background.resize(w, h);
	}
	
	/**
	 * Same label placement as resetTitleLayout, but visibility and scale stay as they are.
	 */
	public void setLabelText(String text) {
		label.setText(text);
		int margin = mXContext.getActivity().getResources().getInteger(R$integer.page_title_settings_positionX_padding);
		Vector3 labelPoint = new Vector3(margin/LauncherConfig2.cellScale, ((float)getHeightLocal() - (float)label.getHeightLocal()*2f)/2 - 2, 0.3f);
		label.setPosition(labelPoint);
	}

	@Override
	public boolean onLongPress(HitItem paramDrag, HoldEvent event, Vector3 point) {
		// A drag starts only outside SIMPLE mode and when no widget drag is running. The group
		// argument is the page index divided by rows times columns: with 3 rows, 4 columns and
		// page 13 it is 13 / 12 = 1.
		if(page.pagedView.getMode() != PageMode.SIMPLE) {
			IconDragEffect dragEffect = ((Launcher) mXContext.getActivity()).getWidgetController();
			if (!dragEffect.isDragging()) {
				((Launcher) mXContext.getActivity()).getCellLayout().setPageListener(dragEffect);
				PagedView pagedView = ((Launcher) mXContext.getActivity()).getCellLayout().getPageGroup();
				dragEffect.startDrag(event, page, pagedView.pageFrame, PageType.PANEL, page.getPageIndex()/(pagedView.rows*pagedView.columns), page.getPageIndex(), point.x, point.y);
			}
		}
		// Returns true even when no drag starts, so the long press is consumed either way.
		return true;
	}

	@Override
	public boolean onHoldDown(HoldEvent event, Vector3 point) {
		return true;
	}

	@Override
	public boolean onHoldMove(HoldEvent event, Vector3 point) {
		return true;
	}
	
	@Override
	public boolean onHoldUp(HoldEvent event) {
		return true;
	}
	
	@Override
	public boolean onTapDown(TapEvent paramTapEvent, Vector3 hitPoint) {
		return true;
	}
	
	@Override
	public boolean onTapEnd(TapEvent paramTapEvent, Vector3 hitPoint) {
		PagedView pagedView = ((Launcher) mXContext.getActivity()).getCellLayout().getPageGroup();
		// Opens only a visible, non-empty page while the paged view is idle in COMPLEX mode, and
		// not during a running page drag.
		if (!pagedView.isBusy() && !page.isEmpty() && page.isVisible()
				&& pagedView.getMode() == PageMode.COMPLEX) {
			final Workspace workspace = ((Launcher) mXContext.getActivity()).getCellLayout();
			DragController2 dragListener = ((Launcher) mXContext.getActivity()).getCellLayout().getPageListener();
			if (dragListener != null && dragListener.isDragging()) {
				return true;
			}
			// The pending page is set before the mode change; the hotseat switches to SIMPLE too
			// and the indicators are refreshed.
			pagedView.setPendingPage(page.getPageIndex());
			pagedView.setMode(PageMode.SIMPLE);
			pagedView.setEditFlag(true);
			workspace.getHotseat().setMode(PageMode.SIMPLE);
			workspace.updateIndicators();
		}
		return true;
	}
	
	@Override
	public boolean onTapUp(TapEvent paramTapEvent, Vector3 hitPoint) {
		return true;
	}
	
	@Override
	public void setAlpha(float alpha) {
		this.alpha3 = alpha;
		super.setAlpha(alpha);
		if (!page.isEmpty()) {
			if (page.editable) {
				label.setAlpha(alpha);
				settings.setAlpha(alpha);
			} else {
				eye.setAlpha(alpha);
			}
		}
	}
	
	@Override
	public float getAlpha() {
		return alpha3;
	}
	
	public PageSettingsView(PageView page, XContext ctx, float w, float h) {
		// Width and height pass through PageView.clampMinSize and clampMinLength; page is assigned
		// before initAlphaMaterial, which reads it.
		super(ctx, 0, 0, PageView.clampMinSize(w), PageView.clampMinLength(h), 1, 1, new ByteColor(0, 0, 255, 255));
		this.page = page;
		initAlphaMaterial();
		setBucket(2);
		Texture offNormalTexture = page.pagedView.pageTheme.createEyeOpen(ctx);
		Texture offPressedTexture = page.pagedView.pageTheme.createEyeClose(ctx);
		eye = new SwitchButton(ctx, LauncherDimens.gridColumnsA/LauncherConfig2.cellScale, LauncherDimens.gridColumnsB/LauncherConfig2.cellScale,
				offPressedTexture, offNormalTexture, null);
		eye.setPosition(new Vector3(0f, (getHeightLocal() - eye.getHeightLocal())/2, 0.3f));
		eye.playAnimation("eye_anim", 0, 0, 0.1640625f, 0.265625f, 16, 60f);
		eye.setAnimateOnToggle(true);
		eye.setBucket(2);
		eye.setChecked(false);
		// The eye's clicks go to EyeToggleListener; the settings button's go to
		// SettingNameClickListener, which opens the rename dialog on the UI thread.
		eye.setClickListener(new EyeToggleListener(this, page));
		label = new TextView2(ctx, 0f, 0f, null, LauncherConfig2.workspaceRenderer);
        label.setBucket(2);
		label.setText(page.pageTitle);
		Texture labelNormal = page.pagedView.pageTheme.createSettingsButton(mXContext, page.pagedView);
		settings = new IconButton(ctx, LauncherDimens.gridRowsA/LauncherConfig2.cellScale, LauncherDimens.gridRowsB/LauncherConfig2.cellScale,
				null, labelNormal);
		settings.setListener(new SettingNameClickListener(this, page, ctx));
		settings.setTouchable(true);
		settings.setName("SettingName");
		addChild(eye);
		addChild(label);
		addChild(settings);
		// The eye starts hidden while label and settings show, the layout PageModeAnimListener
		// sets for COMPLEX.
		eye.setVisible(false);
		label.setVisible(true);
		settings.setVisible(true);
		background = new Rectangle(ctx, 0f, 0f, 0f, w, h, 1, 1, new ByteColor(0, 0, 0, 255));
		this.addChild(background);
		// The backing sits at z -3.6, behind the controls at 0.3, and is not touchable.
		background.setPosition(new Vector3(0f, 0f, -3.6000001f));
		background.setName("BackGround");
		background.setTouchable(false);
		
	}
	
}
