package com.melterio.launcher.data;

/**
 * The side of the screen the dock sits on.
 */
public enum DockPosition {
    LEFT, RIGHT
}
