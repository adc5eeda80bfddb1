/*
 * Reads the dock's theme values and textures. load copies theme integers into static
 * LauncherDimens fields that other code shares, and clears the cached dock height. applyRender
 * reloads the background and trash textures unless noChange is set, then notifies the listener.
 * The create methods load a texture on demand and keep it in a field until release clears it.
 */
package com.melterio.launcher.theme2;

import com.melterio.app.XContext;
import com.melterio.icon.BaseTheme;
import com.melterio.launcher.theme.LauncherDimens;
import com.melterio.math.Vector3;
import com.melterio.render.Texture;
import com.melterio.theme.parser.TextureResourceParser;
import com.melterio.theme.value.RotateResource;
import com.melterio.theme.value.Vector3Resource;
import com.melterio.util.DrawableTextures;

import org.xmlpull.v1.XmlPullParser;

public class DockTheme extends TextureResourceParser {

	/**
	 * Sentinel meaning not read yet; getDockHeight fills it on the first call and load resets it.
	 */
	float cachedDockHeight = -2.1474836E09F;
	private int backgroundWidth;
	private int backgroundHeight;
	public Texture backgroundTexture = null;
	Texture trashTexture = null;
	Texture settingsTexture = null;
	boolean textVisible = true;

	public DockTheme() {
		super(null);
		reset();
	}

	public DockTheme(BaseTheme theme) {
		super(theme);
		reset();
	}

	public void reset() {
	}

	public float getDockHeight() {
		if (cachedDockHeight != -2.1474836E09F)
			return cachedDockHeight;
		// Reads dock_height once per load and returns the cached value afterwards.
		return cachedDockHeight = getInt("dock_height");
	}

	@Override
	public void load(BaseTheme theme, XmlPullParser parser) {
		super.load(theme, parser);
		cachedDockHeight = -2.1474836E09F;
		LauncherDimens.swipeVelocity = getInt("dock_cell_padding_top");
		LauncherDimens.dragState = getInt("dock_height");
		LauncherDimens.iconSpacingX = getInt("trash_width");
		LauncherDimens.iconSpacingY = getInt("trash_height");
		LauncherDimens.shelfOffsetX = getInt("trash_area");
		LauncherDimens.shelfOffsetY = getInt("trash_complex_width_l");
		LauncherDimens.dragScale = getInt("trash_complex_height_l");
		LauncherDimens.pageSpacing = getInt("trash_complex_area_l");
		LauncherDimens.pageScale = getInt("trash_distance_simple");
		LauncherDimens.flingFactor = getInt("trash_distance_complex");
		// Half the app_icon_trash_dis value, so 60 becomes 30.
		LauncherDimens.rotationAngle = getInt("app_icon_trash_dis") / 2;
		LauncherDimens.hotseatHeight = getInt("dock_complex_center_y");

	}

	@Override
	public void applyRender(XContext g, boolean noChange) {
		textVisible = getBoolean("show_text", true);
		if (!noChange) {
			// Rescales to the size recorded by the last createTexture; both values are 0 before
			// that call.
			backgroundTexture = DrawableTextures.scaleOrLoadTexture(this, g, backgroundTexture, "smartdoc_background", 1.0F, 1.0F, backgroundWidth, backgroundHeight);
			trashTexture = DrawableTextures.refreshTexture(this, g, trashTexture, "smartdoc_trash");
			if (listener != null)
				listener.onThemeLoaded();
		}
	}

	public Texture createTrash(XContext g, int width, int height) {
		trashTexture = DrawableTextures.loadTextureIfMissing(this, g, trashTexture, "smartdoc_trash", width, height);
		return trashTexture;
	}

	public Texture createSettingsTexture(XContext g) {
		this.settingsTexture = DrawableTextures.loadTextureIfMissing(this, g, this.settingsTexture, "smartdoc_settings", 0, 0);
		return this.settingsTexture;
	}

	@Override
	public Texture createTexture(XContext g, int width, int height) {
		backgroundTexture = DrawableTextures.loadTextureIfMissing(this, g, backgroundTexture, "smartdoc_background", width, height);
		// Kept so applyRender can rebuild the background at this size.
		backgroundWidth = width;
		backgroundHeight = height;
		return backgroundTexture;
	}

	public Texture getBackground() {
		return backgroundTexture;
	}

	@Override
	public Vector3 getScale() {
		Vector3Resource v = (Vector3Resource) getLayout("background_position");
		// Falls back to (0, 0.1, 0) when the theme has no background_position.
		return v != null ? v.getVector() : new Vector3(0.0F, 0.1F, 0.0F);
	}

	@Override
	public Vector3 getRotation() {
		RotateResource v = (RotateResource) getLayout("background_rotate");
		return v != null ? v.getRadians() : new Vector3(0.0F, 0.0F, 0.0F);
	}

	public float getBackgroundXPadding() {
		return getInt("background_xpading");
	}

	public boolean isTextVisible() {
		return textVisible;
	}

	@Override
	public void release() {
		backgroundTexture = null;
		settingsTexture = null;
		trashTexture = null;

	}

	/**
	 * Depends on load having set LauncherDimens.swipeVelocity from dock_cell_padding_top. Example:
	 * dock height 200, cellHeight 120 and swipeVelocity 10 give top 70; with iconSizeWithShadow 80
	 * the icon sits 20 further on at 90, and iconViewOffsetY is subtracted when text is shown.
	 */
	public float getIconTop() {
		float top = getDockHeight() - LauncherDimens.cellHeight - LauncherDimens.swipeVelocity;
		if (isTextVisible())
			return top + (LauncherDimens.cellHeight - LauncherDimens.iconSizeWithShadow) / 2 - LauncherDimens.iconViewOffsetY;
		else
			return top + (LauncherDimens.cellHeight - LauncherDimens.iconSizeWithShadow) / 2;
	}

}
