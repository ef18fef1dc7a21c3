/*
 * Robolectric tests of moving between the gallery and a photo's content screen: a tapped cell
 * starts Gallery57874_Content with its position, that screen shows the photo once the queued loads
 * run, and Up leads from content back to the gallery, which has no Up of its own.
 */
package com.fentanex.motivationquotes.wallpapers;

import static com.fentanex.motivationquotes.wallpapers.AppTestSupport.assertShowsPhoto;
import static com.fentanex.motivationquotes.wallpapers.AppTestSupport.cell;
import static com.fentanex.motivationquotes.wallpapers.AppTestSupport.launchGallery;
import static com.fentanex.motivationquotes.wallpapers.AppTestSupport.runLoads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentTest {

    @Test
    public void clickOnCellOpensItsPhoto() {
        Gallery57874 gallery = launchGallery().get();
        cell(gallery, 1).performClick();

        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery57874_Content.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("index_position", -1));

        // Built from the very intent the gallery started, so the position extra reaches the
        // screen; its photo load waits in the paused executor until runLoads.
        Gallery57874_Content content = Robolectric.buildActivity(Gallery57874_Content.class, opened).setup().get();
        runLoads();
        assertEquals("Motivation Quotes Wallpapers", content.getTitle().toString());
        assertEquals(800, assertShowsPhoto(content.findViewById(R.id.photo), 1).getHeight());
    }

    @Test
    public void upLeadsFromContentToGalleryAndGalleryHasNoParent() {
        Gallery57874 gallery = launchGallery().get();
        assertFalse(gallery.isParentReachable());
        // With no reachable parent, AndromoActivity.onCreate leaves the home-as-up flag off.
        assertEquals(0, gallery.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        // The content screen's parent comes from its array of class names, not from whoever
        // started it, so a bare intent is enough.
        Gallery57874_Content content = Robolectric.buildActivity(Gallery57874_Content.class,
                new Intent().putExtra("index_position", 0)).setup().get();
        assertTrue(content.isParentReachable());
        assertTrue((content.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Home returns true only when a parent is reachable; it then starts that parent with
        // CLEAR_TOP and finishes this screen.
        assertTrue(content.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        Intent up = shadowOf(content).getNextStartedActivity();
        assertEquals(Gallery57874.class.getName(), up.getComponent().getClassName());
        assertTrue(content.isFinishing());
    }
}
