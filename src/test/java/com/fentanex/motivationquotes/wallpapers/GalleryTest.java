/*
 * Checks that the launch intent opens the gallery grid, that each of the three thumbnails shows
 * its own photo after the loads run, and that ImageLoader's cache, which outlives one activity,
 * serves them to a second gallery.
 */
package com.fentanex.motivationquotes.wallpapers;

import static com.fentanex.motivationquotes.wallpapers.AppTestSupport.assertShowsPhoto;
import static com.fentanex.motivationquotes.wallpapers.AppTestSupport.cell;
import static com.fentanex.motivationquotes.wallpapers.AppTestSupport.launchGallery;
import static com.fentanex.motivationquotes.wallpapers.AppTestSupport.runLoads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    @Test
    public void launcherOpensGalleryWithEachThumbnailLoadedAndCached() {
        Gallery57874 gallery = launchGallery().get();
        // The thumbnail decodes queued during setup run only here.
        runLoads();

        assertEquals("Motivation Quotes Wallpapers", gallery.getTitle().toString());
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // The default 320 px wide display fits 3 cells of 106 px, plus one for the remainder.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = cell(gallery, i).findViewById(R.id.thumbnail);
            // The view is laid out 80 px wide, while the bitmap decoded for it is 160 px wide.
            assertEquals(80, thumbnail.getLayoutParams().width);
            assertEquals(160, assertShowsPhoto(thumbnail, i).getWidth());
        }

        // Another gallery binds the same thumbnails from memory, before any load runs.
        Gallery57874 again = launchGallery().get();
        assertNotNull(((ImageView) cell(again, 2).findViewById(R.id.thumbnail)).getDrawable());
    }
}
