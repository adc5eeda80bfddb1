/*
 * Holds the page indicator's theme. load copies indicator and text spacing integers into shared
 * static LauncherDimens fields. The create methods load the scroll background and the two dot
 * textures on demand and keep them until release.
 */
package com.melterio.launcher.theme2;

import com.melterio.app.XContext;
import com.melterio.icon.BaseTheme;
import com.melterio.launcher.theme.LauncherDimens;
import com.melterio.render.Texture;
import com.melterio.theme.parser.TextureResourceParser;
import com.melterio.util.DrawableTextures;

import org.xmlpull.v1.XmlPullParser;

public class IndicatorTheme extends TextureResourceParser{

	private Texture scrollBackgroundTexture;
	private Texture dotHighlightTexture;
	private Texture dotDarkTexture;

	public IndicatorTheme() {
		super(null);
		reset();
	}

	@Override
	public void applyRender(XContext g, boolean noChange) {
		super.applyRender(g, noChange);
		if (!noChange) {
			// Each call passes null as the current texture and discards the result, so the cached
			// fields are left unchanged here.
			DrawableTextures.scaleTexture(this, g, null, "screen_scroll_bg", 4.0F, 4.0F);
			DrawableTextures.scaleTexture(this, g, null, "indicator_dot_hightlight", 1.0F, 1.0F);
			DrawableTextures.scaleTexture(this, g, null, "indicator_dot_dark", 1.0F, 1.0F);
		}
	}
	
    public IndicatorTheme(BaseTheme theme) {
		super(theme);
		reset();
	}

    @Override
	public void load(BaseTheme theme, XmlPullParser parser) {
		super.load(theme, parser);
		//indicator_*
		LauncherDimens.itemSize = getInt("from_indicator_to_dock");
		LauncherDimens.itemMargin = getInt("from_indicator_to_page");
		LauncherDimens.itemSpacing = getInt("indicator_height");
		
		LauncherDimens.scrollX = getInt("page_indicator_move");
		
		LauncherDimens.textBoxWidth = getInt("default_text_size");
		
		//text_*
		LauncherDimens.textBoxHeight = getInt("text_line_height");
		LauncherDimens.screenDensity = getInt("text_y");
	}
	public void reset() {
	}
	public Texture createDotHighlight(XContext g) {
		dotHighlightTexture = DrawableTextures.loadTextureIfMissing(this, g, dotHighlightTexture, "indicator_dot_hightlight", 0, 0);
		return dotHighlightTexture;
	}
	public Texture createDotDark(XContext g) {
		dotDarkTexture = DrawableTextures.loadTextureIfMissing(this, g, dotDarkTexture, "indicator_dot_dark", 0, 0);
		return dotDarkTexture;
	}
	@Override
	public void release() {
		scrollBackgroundTexture = null;
		dotHighlightTexture = null;
		dotDarkTexture = null;
	}
	public int getContentWidth() {
		// Example: cellWidth 120 and icon_text_padding 10 give 100; without that key the full cell
		// width is returned.
		return LauncherDimens.cellWidth - getIntOrDefault("icon_text_padding", 0) * 2;
	}
	public Texture createScrollBackground(XContext g, int width, int height) {
		// Passes the requested size and four times it, so 100 by 20 also gives 400 by 80.
		scrollBackgroundTexture = DrawableTextures.loadScaledTexture(this, g, scrollBackgroundTexture, "screen_scroll_bg", width, height, width * 4, height * 4);
		return scrollBackgroundTexture;
	}
}
