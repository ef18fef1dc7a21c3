package com.fentanex.motivationquotes.wallpapers;

import android.app.Application;

/**
 * The app's Application, kept so that code without a Context of its own (such as
 * FileAssetProvider's error messages) can reach the app's resources.
 */
public class AndromoApplication extends Application {

    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any activity is created; static callers that run earlier see null.
        instance = this;
    }
}
