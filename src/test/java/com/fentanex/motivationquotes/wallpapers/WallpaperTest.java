/*
 * Tests the Set as wallpaper item of a cell's long-press menu. With storage permission, the photo
 * is copied under Pictures/Motivation Quotes Wallpapers, announced to the media scanner, inserted
 * into MediaStore and offered through a Set as chooser around ACTION_ATTACH_DATA. Without
 * permission, the screen asks for it with request code 2, first showing a rationale dialog when
 * the system calls for one, and copies only after a grant. Where no app can take the photo, the
 * wallpaper is set through WallpaperManager and a single toast reports the change this screen
 * caused.
 */
package com.fentanex.motivationquotes.wallpapers;

import static android.os.Looper.getMainLooper;
import static com.fentanex.motivationquotes.wallpapers.AppTestSupport.launchGallery;
import static com.fentanex.motivationquotes.wallpapers.AppTestSupport.longPress;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * The path where the screen is expected to write a copy under the given file name.
     */
    private static File copy(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Motivation Quotes Wallpapers/" + name);
    }

    private static byte[] photo(Gallery57874 gallery, int position) throws Exception {
        // Positions count from 0 and file names from 1, so position 2 reads photo_3.jpg.
        try (InputStream in = gallery.getAssets().open("Gallery57874/gallery_459158_279075_57874/photo_" + (position + 1) + ".jpg")) {
            return in.readAllBytes();
        }
    }

    @Test
    public void longPressOffersWallpaperAndShareForThatPhoto() {
        ContextMenuBuilder menu = longPress(launchGallery().get(), 2);

        assertEquals("Photo", menu.getHeaderTitle().toString());
        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals("Share", menu.getItem(1).getTitle().toString());
        assertEquals(3, menu.getItem(1).getGroupId());
        // Both items share item id 2; only their group ids, 1 and 3, tell them apart.
        assertEquals(2, menu.getItem(0).getItemId());
        assertEquals(2, menu.getItem(1).getItemId());
    }

    @Test
    public void grantedWallpaperCopiesPhotoAndOffersItToSetAs() throws Exception {
        Gallery57874 gallery = launchGallery().get();
        // Granting before the tap makes the copy happen at once, with no permission request.
        shadowOf(gallery.getApplication()).grantPermissions(PERMISSION);

        gallery.onContextItemSelected(longPress(gallery, 1).getItem(0));

        assertArrayEquals(photo(gallery, 1), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
        Intent scan = shadowOf(gallery.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The chooser gets the MediaStore row inserted for the copy, whose DATA column holds the
        // copy's absolute path.
        assertEquals("content://media/external/images/media/1", attach.getData().toString());
        assertEquals(copy("wallpaper.jpg").getAbsolutePath(), shadowOf(gallery.getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));

        // A second wallpaper does not overwrite the first copy.
        gallery.onContextItemSelected(longPress(gallery, 0).getItem(0));
        // Because wallpaper.jpg already exists, the second copy is named wallpaper1.jpg.
        assertArrayEquals(photo(gallery, 0), Files.readAllBytes(copy("wallpaper1.jpg").toPath()));
    }

    @Test
    public void permissionIsAskedForAndOnlyAGrantSetsTheWallpaper() throws Exception {
        Gallery57874 gallery = launchGallery().get();
        gallery.onContextItemSelected(longPress(gallery, 2).getItem(0));
        // With no grant yet, the tap requests the permission with code 2 and copies nothing.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // Consumes whatever that tap started, so the later checks see only activities started
        // after it.
        shadowOf(gallery).getNextStartedActivity();

        // A denial leaves no file and starts nothing.
        gallery.onRequestPermissionsResult(2, new String[]{PERMISSION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(copy("wallpaper.jpg").exists());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // A grant for the same code completes the pending request and copies the photo of position
        // 2, pressed earlier, so the screen keeps that position across the request.
        gallery.onRequestPermissionsResult(2, new String[]{PERMISSION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(photo(gallery, 2), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
        assertNotNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void rationaleDialogAsksAgainOnlyFromItsPositiveButton() {
        Gallery57874 gallery = launchGallery().get();
        // When the system says a rationale should be shown, the tap opens a dialog instead of a
        // request.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        gallery.onContextItemSelected(longPress(gallery, 0).getItem(0));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(gallery.getString(R.string.file_save_permission_request), message.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // AlertDialog passes button clicks to their listeners through messages on the main looper,
        // so the looper is idled before checking.
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Only the positive button ends in a request, again with code 2.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutSetAsAppWallpaperIsSetDirectlyAndReportedOnce() {
        ActivityController<Gallery57874> controller = launchGallery();
        Gallery57874 gallery = controller.get();
        shadowOf(gallery.getApplication()).grantPermissions(PERMISSION);
        // checkActivities makes a start fail when nothing resolves it, so no Set as app is present
        // and the gallery is expected to set the bitmap itself.
        shadowOf(gallery.getApplication()).checkActivities(true);

        // A wallpaper change that this screen did not start shows nothing.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling delivers the broadcast to the screen's receiver; since this screen set no
        // wallpaper, no toast follows.
        shadowOf(getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        gallery.onContextItemSelected(longPress(gallery, 0).getItem(0));
        assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(getMainLooper()).idle();
        // Two change broadcasts after one set give one toast, so the change is reported once per
        // set.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());

        controller.destroy();
        // Destroying the screen unregisters its change receiver.
        assertTrue(shadowOf(gallery.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_WALLPAPER_CHANGED)).isEmpty());
    }
}
