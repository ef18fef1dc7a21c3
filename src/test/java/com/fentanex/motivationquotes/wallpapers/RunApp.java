/*
 * Starts the app from its launch intent without replacing AsyncTask's executor, so the thumbnails
 * decode on real background threads. It polls the main looper until every ImageView with an id has
 * a drawable or the rounds run out. It then prints what it found and, when asked, draws the decor
 * view into a PNG file. It asserts nothing; it only reports.
 */
package com.fentanex.motivationquotes.wallpapers;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the launcher would: the package's launch intent, its activity set up, its
 * photos loaded. Prints the screen's title and the thumbnails shown; -Dshot=FILE.png saves the
 * window. Run with: mvn -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launch component is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View window = activity.getWindow().getDecorView();

        // The thumbnails are decoded on background threads: wait for them as a person would.
        List<ImageView> images = new ArrayList<>();
        // At most 100 rounds of 50 ms, about 5 s; the loop goes on while no image has been found
        // yet or any found one still lacks a drawable.
        for (int i = 0; i < 100 && (images.isEmpty() || shown(images) < images.size()); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
            // The list is rebuilt each round because cells can be added between rounds; clearing
            // it keeps earlier finds from counting twice.
            images.clear();
            collectImages(window, images);
        }
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Thumbnails shown: " + shown(images));

        String shot = System.getProperty("shot");
        // An empty -Dshot value is treated like no value at all.
        if (shot != null && !shot.isEmpty()) {
            // createBitmap throws on a zero width or height, so the window must already have been
            // laid out.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(shot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + shot);
        }
    }

    private static int shown(List<ImageView> images) {
        int shown = 0;
        for (ImageView image : images) {
            if (image.getDrawable() != null) shown++;
        }
        return shown;
    }

    private static void collectImages(View view, List<ImageView> images) {
        // Only ImageViews that carry an id are counted; the walk descends depth first through
        // every ViewGroup.
        if (view instanceof ImageView && view.getId() != View.NO_ID) images.add((ImageView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectImages(((ViewGroup) view).getChildAt(i), images);
            }
        }
    }
}
