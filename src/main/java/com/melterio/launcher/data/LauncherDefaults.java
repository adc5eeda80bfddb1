package com.melterio.launcher.data;

/**
 * Sizes LauncherConfig2 starts with, before its initialize reads the real ones from the
 * resources.
 */
public class LauncherDefaults {
    public static final int dockIconSize = 40;
    public static final int dockIconGap = 30;
    public static final int dockPadding = 30;
    public static final float iconRadius = 12f;
}
