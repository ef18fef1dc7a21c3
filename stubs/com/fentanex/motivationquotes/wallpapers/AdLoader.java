/*
 * Stand-in for the ad service, which is not part of this build: it shows no ad and leaves the
 * ad layout empty.
 */
package com.fentanex.motivationquotes.wallpapers;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdLoader {

    public static void load(Activity activity, LinearLayout contentAdLayout) {
    }
}
