package com.fentanex.motivationquotes.wallpapers;

import android.app.Activity;
import android.content.Intent;

/**
 * Asks the package manager which apps can set a wallpaper: those that take a photo to set
 * (ACTION_ATTACH_DATA) and, as a fallback, the system's wallpaper picker (ACTION_SET_WALLPAPER).
 */
public class WallpaperSetter {

    public static boolean isSupported() {
        // Only activities that accept an image type for ATTACH_DATA count.
        return hasActivity(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    public static boolean hasFallback() {
        return hasActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void launchFallback(Activity activity) {
        // Call only after hasFallback is true; otherwise startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean hasActivity(Intent intent) {
        // Flags 0 lists every matching activity, not only default ones. Needs AndromoApplication's
        // onCreate to have run.
        return !AndromoApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
