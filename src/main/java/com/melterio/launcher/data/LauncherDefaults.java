package com.melterio.launcher.data;

/**
 * Sizes used before LauncherConfig2.initialize reads the real ones from the resources
 * (flag_view_size, icon_badge_width, icon_badge_height, max_text_width).
 */
public class LauncherDefaults {
    public static final int dockIconSize = 40;
    public static final int dockIconGap = 30;
    public static final int dockPadding = 30;
    public static final float iconRadius = 12f;
}
