package com.melterio.debug;

/**
 * Switches for the debug overlays drawn by Rectangle (centre, texture name, rotation).
 */
public class DebugFlags {
    public static boolean showCenter = false;
    public static boolean showTexture = false;
    public static boolean showRotation = false;
}
