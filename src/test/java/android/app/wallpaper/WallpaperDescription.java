package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 type in its signatures, and the SDK 35
 * android-all jar lacks it, so WallpaperManager could not load in tests. This empty class lets it load.
 */
public final class WallpaperDescription {
}
