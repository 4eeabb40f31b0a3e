package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this class of a later Android in its methods,
 * and android-all 15 lacks it, so WallpaperManager could not load without it. Nothing uses it.
 */
public final class WallpaperDescription {
}
