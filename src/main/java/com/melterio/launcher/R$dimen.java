/*
 * Gives each of nine dimension resources a fixed int identifier, using each value from 2131361792
 * through 2131361800 once; scroll_zone, declared last, holds the lowest.
 */
package com.melterio.launcher;

public final class R$dimen {
	public static final int activity_horizontal_margin = 2131361797;
	public static final int activity_vertical_margin = 2131361798;
	public static final int custom_preference_summy_textsize = 2131361800;
	public static final int custom_preference_title_textsize = 2131361799;
	public static final int gridMarginBottomRight = 2131361796;
	public static final int gridMarginTopLeft = 2131361795;
	public static final int itemBorderWidth = 2131361794;
	public static final int itemSize = 2131361793;
	public static final int scroll_zone = 2131361792;
}
