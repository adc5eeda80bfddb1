/*
 * Provides the paged view's theme. load writes page, titlebar and cell-gap integers into shared
 * static LauncherDimens fields. The create methods load each page and title texture on demand,
 * sized from the PagedView or from those dimensions, and keep them in fields until release clears
 * them all.
 */
package com.melterio.launcher.theme2;

import com.a.dock.PagedView;
import com.melterio.app.XContext;
import com.melterio.icon.BaseTheme;
import com.melterio.launcher.theme.LauncherDimens;
import com.melterio.render.Texture;
import com.melterio.theme.parser.TextureResourceParser;
import com.melterio.util.DrawableTextures;

import org.xmlpull.v1.XmlPullParser;

public class PageTheme extends TextureResourceParser {

	private Texture pageBackground;
	private Texture pageTitleBackground;
	private Texture eyeClose;
	private Texture eyeOpen;
	private Texture eyeCover;
	private Texture redCover;
	private Texture lightCover;
	private Texture settingsButton;

	public PageTheme() {
		super(null);
		reset();
	}

	public void reset() {
	}

	public PageTheme(BaseTheme theme) {
		super(theme);
		reset();
	}

	/**
	 * Clears every cached texture reference, so later create calls pass null as the current
	 * texture.
	 */
	@Override
	public void release() {
		pageBackground = null;
		pageTitleBackground = null;
		eyeClose = null;
		eyeOpen = null;
		eyeCover = null;
		redCover = null;
		lightCover = null;
		settingsButton = null;
	}

	@Override
	public void load(BaseTheme theme, XmlPullParser parser) {
		super.load(theme, parser);
		LauncherDimens.gridPaddingLeft = getInt("pagedview_padding_left_grobal");
		LauncherDimens.gridPaddingRight = getInt("pagedview_padding_right_grobal");
		LauncherDimens.gridPaddingTop = getInt("pagedview_padding_top_grobal");
		LauncherDimens.gridPaddingBottom = getInt("pagedview_padding_bottom_grobal");

		LauncherDimens.cellSpacingY = getInt("pagedview_gap_height_grobal");
		LauncherDimens.cellSpacingX = getInt("pagedview_gap_width_grobal");
		LauncherDimens.pagedViewTitlebarWidth = getInt("pagedview_titlebar_width_grobal");
		LauncherDimens.titleBarHeight = getInt("pagedview_titlebar_height_grobal");
		LauncherDimens.pageFooterHeight = getInt("pagedview_titlebar_padding_grobal");
		LauncherDimens.gridColumnsB = getInt("pagedview_titlebar_eye_height_grobal");
		LauncherDimens.gridColumnsA = getInt("pagedview_titlebar_eye_width_grobal");
		

		LauncherDimens.pagePaddingLeft = getInt("page_padding_left");
		LauncherDimens.pagePaddingRight = getInt("page_padding_right");
		LauncherDimens.pagePaddingTop = getInt("page_padding_top");
		LauncherDimens.pagePaddingBottom = getInt("page_padding_bottom");

		LauncherDimens.pageGapHorizontal = getInt("cells_gap_width");
		LauncherDimens.pageGapVertical = getInt("cells_gap_height");
		
		LauncherDimens.gridRowsB = getInt("pagebar_title_settings_height");
		LauncherDimens.gridRowsA = getInt("pagebar_title_settings_width");
	}

	@Override
	public void applyRender(XContext g, boolean noChange) {
		super.applyRender(g, noChange);
		if (!noChange) {
			// Both calls pass the cached textures but discard the results, so the fields keep
			// their old references.
			DrawableTextures.scaleTexture(this, g, pageBackground, "page_background", 4.0F, 4.0F);
			DrawableTextures.refreshTexture(this, g, pageTitleBackground, "pagetitle_background");
		}
	}

	/**
	 * Passes half the page size, then twice the page size; a 720 by 1280 page gives 360 by 640 and
	 * 1440 by 2560. The int casts drop fractions, so 721 gives 360.
	 */
	public Texture createPageBackground(XContext g, PagedView pagedView) {
		pageBackground = DrawableTextures.loadScaledTexture(this, g, pageBackground, "page_background", (int) (pagedView.getPageWidth() * 0.5F),
				(int) (pagedView.getPageHeight() * 0.5F), (int) (pagedView.getPageWidth() * 2.0F), (int) (pagedView.getPageHeight() * 2.0F));
		return pageBackground;
	}

	public Texture createPageTitleBackground(XContext g, PagedView pagedView) {
		pageTitleBackground = DrawableTextures.loadTextureIfMissing(this, g, pageTitleBackground, "pagetitle_background", 0, 0);
		return pageTitleBackground;
	}

	public Texture createEyeOpen(XContext g) {
		// A fixed 220 by 220, unlike the other eye textures.
		eyeOpen = DrawableTextures.loadTextureIfMissing(this, g, eyeOpen, "pagetitle_eye_open", 220, 220);
		return eyeOpen;
	}

	public Texture createEyeClose(XContext g) {
		this.eyeClose = DrawableTextures.loadTextureIfMissing(this, g, this.eyeClose, "pagetitle_eye_close", 0, 0);
		return this.eyeClose;
	}

	public Texture createEyeCover(XContext g, PagedView pagedView) {
		// Half the page size, the same as the first size in createPageBackground.
		eyeCover = DrawableTextures.loadTextureIfMissing(this, g, eyeCover, "pagetitle_eye_cover", (int) (pagedView.getPageWidth() * 0.5F), (int) (pagedView.getPageHeight() * 0.5F));
		return eyeCover;
	}

	/**
	 * Sized from LauncherDimens.pagedViewTitlebarWidth and titleBarHeight, which load sets; a 600
	 * by 80 titlebar gives 300 by 40.
	 */
	public Texture createRedCover(XContext g, PagedView pagedView) {
		redCover = DrawableTextures.loadTextureIfMissing(this, g, redCover, "pagetitle_red_cover", (int) (LauncherDimens.pagedViewTitlebarWidth * 0.5F),
				(int) (LauncherDimens.titleBarHeight * 0.5F));
		return redCover;
	}

	/**
	 * Uses the same size rule as createRedCover.
	 */
	public Texture createLightCover(XContext g, PagedView pagedView) {
		lightCover = DrawableTextures.loadTextureIfMissing(this, g, lightCover, "pagetitle_light_cover", (int) (LauncherDimens.pagedViewTitlebarWidth * 0.5F),
				(int) (LauncherDimens.titleBarHeight * 0.5F));
		return lightCover;
	}

	public Texture createSettingsButton(XContext g, PagedView pagedView) {
		settingsButton = DrawableTextures.loadTextureIfMissing(this, g, settingsButton, "pagetitle_settings_button", 0, 0);
		return settingsButton;
	}

}
