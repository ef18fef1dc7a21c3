package com.fentanex.motivationquotes.wallpapers;

import android.app.Activity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds a gallery's id from the number in its screen's class name, for example 57874 for
 * Gallery57874.
 */
public class GalleryIdResolver {

    public static int resolve(Activity activity) {
        Matcher matcher = Pattern.compile("\\d+").matcher(activity.getClass().getSimpleName());
        // Uses the first run of digits. Gives -1 when there are none; digits beyond int range
        // throw NumberFormatException.
        return matcher.find() ? Integer.parseInt(matcher.group()) : -1;
    }
}
