package com.fentanex.motivationquotes.wallpapers;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the gallery as the launcher does, and runs the photo loads it queues.
 */
final class AppTestSupport {

    /** The solid colour of each bundled photo and its thumbnail, by position. */
    static final int[] PHOTO_COLOURS = {0xC62828, 0x2E7D32, 0x1565C0};

    /**
     * Replaced on each launch, so runLoads drains only the loads of the latest launchGallery.
     */
    private static PausedExecutorService loads;

    static ActivityController<Gallery57874> launchGallery() {
        // Swapped in before setup so the loads that setup queues wait for runLoads instead of
        // running at once.
        loads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(loads);
        Context context = RuntimeEnvironment.getApplication();
        // Gives the gallery the same intent the launcher sends.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(Gallery57874.class, launch).setup();
    }

    /** Runs the queued photo loads off the main thread, then their results on it. */
    static void runLoads() {
        // Order matters: the background work posts onPostExecute to the main looper, and idle then
        // runs it.
        loads.runAll();
        shadowOf(getMainLooper()).idle();
    }

    static View cell(Gallery57874 gallery, int position) {
        // getChildAt counts attached children only, so position must be a cell that has been laid
        // out.
        return ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position);
    }

    /** The context menu that a long press on that cell builds. */
    static ContextMenuBuilder longPress(Gallery57874 gallery, int position) {
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        // Fills the menu through the cell's own listener, without a real long press.
        cell(gallery, position).createContextMenu(menu);
        return menu;
    }

    /** Asserts that the view shows the photo of that position, by its colour. */
    static Bitmap assertShowsPhoto(ImageView view, int position) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Samples the centre pixel; each channel may differ by 4 to allow for JPEG decoding.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        int expected = PHOTO_COLOURS[position];
        assertEquals(Color.red(expected), Color.red(pixel), 4);
        assertEquals(Color.green(expected), Color.green(pixel), 4);
        assertEquals(Color.blue(expected), Color.blue(pixel), 4);
        return bitmap;
    }
}
