/*
 * Test-only stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its
 * methods, and SDK 35's android-all lacks it, so without it WallpaperManager cannot load here.
 */
package android.app.wallpaper;

/**
 * Only the class's name is needed for WallpaperManager to load; it has no members.
 */
public final class WallpaperDescription {
}
