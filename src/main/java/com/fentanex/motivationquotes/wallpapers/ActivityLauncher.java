package com.fentanex.motivationquotes.wallpapers;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens from one place.
 */
public class ActivityLauncher {

    /**
     * Starts the intent from the given activity, so no new-task flag is needed.
     */
    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
