package com.fentanex.motivationquotes.wallpapers;

import android.app.WallpaperManager;

/**
 * Questions about what the device allows.
 */
public class DeviceChecks {

    /**
     * True when the device has no wallpaper or does not let this user change it.
     */
    public static boolean disallowsWallpaper() {
        // Needs AndromoApplication's onCreate to have run; either check failing means the
        // wallpaper cannot be set.
        WallpaperManager manager = WallpaperManager.getInstance(AndromoApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
