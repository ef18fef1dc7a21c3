/*
 * Tests the Share item of a cell's menu and the FileAssetProvider that serves its photo. Sharing
 * starts a chooser around ACTION_SEND whose stream is a content URI made of the provider's
 * authority and the asset path. That URI must read back as the asset's exact bytes and type. A
 * query on it gives a name, size and MIME type, with the size column left out when the asset
 * cannot be found; opening a missing asset throws FileNotFoundException naming the URI.
 */
package com.fentanex.motivationquotes.wallpapers;

import static com.fentanex.motivationquotes.wallpapers.AppTestSupport.launchGallery;
import static com.fentanex.motivationquotes.wallpapers.AppTestSupport.longPress;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * No native graphics mode here, because these tests compare bytes and strings, not pixels.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static final String PHOTO = "Gallery57874/gallery_459158_279075_57874/photo_2.jpg";
    /**
     * A shared URI is this prefix plus the asset path, so the path after the authority names the
     * asset.
     */
    private static final String AUTHORITY = "content://com.fentanex.motivationquotes.wallpapers.provider.FileAssetProvider/";

    private static byte[] read(AssetFileDescriptor fd) throws Exception {
        try (InputStream in = fd.createInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void shareSendsTheProvidersUriWhichReadsBackAsThePhoto() throws Exception {
        Gallery57874 gallery = launchGallery().get();
        // Item 1 of the long-press menu is Share, as WallpaperTest's menu check shows.
        gallery.onContextItemSelected(longPress(gallery, 1).getItem(1));

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals(AUTHORITY + PHOTO, shared.toString());

        byte[] photo;
        try (InputStream in = gallery.getAssets().open(PHOTO)) {
            photo = in.readAllBytes();
        }
        ContentResolver resolver = gallery.getContentResolver();
        assertArrayEquals(photo, read(resolver.openAssetFileDescriptor(shared, "r")));
        // The plain open and the typed open must both yield the same bytes as reading the asset
        // directly.
        assertArrayEquals(photo, read(resolver.openTypedAssetFileDescriptor(shared, "image/*", null)));
        assertEquals("image/jpeg", resolver.getType(shared));
    }

    @Test
    public void queryLeavesOutSizeOnlyWhenItIsUnknown() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor found = resolver.query(Uri.parse(AUTHORITY + PHOTO), null, null, null, null)) {
            found.moveToFirst();
            assertEquals(4, found.getColumnCount());
            assertEquals("photo_2.jpg", found.getString(found.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // 6628 is this asset's length in bytes; the MIME type is read by index 2, the third
            // column.
            assertEquals(6628, found.getLong(found.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", found.getString(2));
        }
        try (Cursor missing = resolver.query(Uri.parse(AUTHORITY + "missing.jpg"), null, null, null, null)) {
            missing.moveToFirst();
            // With the size column gone, the remaining columns shift: the name is at index 0 and
            // the type at index 1.
            assertEquals(-1, missing.getColumnIndex(OpenableColumns.SIZE));
            assertEquals("missing.jpg", missing.getString(0));
            assertEquals("image/jpeg", missing.getString(1));
        }
    }

    @Test
    public void missingAssetIsNotFoundWithTheUriInTheMessage() {
        Uri missing = Uri.parse(AUTHORITY + "missing.jpg");
        try {
            RuntimeEnvironment.getApplication().getContentResolver().openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }
}
