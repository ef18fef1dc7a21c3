/*
 * Shows one photo gallery as a grid of asset thumbnails and lets the user open a photo, share it,
 * or set it as wallpaper from a long-press menu. onCreate sizes square thumbnails from the
 * display, builds the RecyclerView with PhotoAdapter, and registers a receiver that shows a toast
 * after a wallpaper change while wallpaperSetPending is raised. Taps go from PhotoViewHolder to
 * onPhotoClick, which starts the content screen with the tapped position. Context menu items carry
 * that position as their item id and the action as their group id. Setting a wallpaper first needs
 * external storage write permission. It then writes the asset through WallpaperManager, or copies
 * it to the pictures folder, registers it with the media store and offers an attach-data chooser.
 * Sharing passes a content URI that FileAssetProvider serves straight from the assets.
 */
package com.fentanex.motivationquotes.wallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Also serves as the PhotoClickListener that its adapter forwards thumbnail taps to.
 */
public class Gallery57874 extends AndromoActivity implements PhotoClickListener {

    ///////// PREFERENCES

    // Whether photos of this gallery can be set as wallpaper.
    private static boolean wallpaperEnabled = !DeviceChecks.disallowsWallpaper();

    // Whether to allow photos to be shared between people via standard android
    // sharing methods.  Defaults to true
    private static boolean shareEnabled = true;


    //////// END OF PREFERENCES



    int galleryId = -1;


    // Set while a wallpaper is being applied, so that the receiver below can show
    // a "wallpaper was successfully set" message once the wallpaper changes.
    private int pendingIndex = -1;
    /**
     * Raised just before a wallpaper is written and lowered by the receiver after its toast, or by
     * a failure path; a wallpaper change made elsewhere while it is low shows nothing.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Created with the activity, registered in onCreate and unregistered in onDestroy, so there is
     * exactly one registration to undo.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * An inner class, so it can read and clear the activity's pending flag; a receiver registered
     * this way runs on the main thread, the same thread that raises the flag.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    // Calculated in onCreate as the minimum photo index square
    // dimension in dp
    private int thumbnailSize = 0;
    // Calculated in onCreate as the number of columns of index photos.
    private int columnCount = 0;
    // The mode of the layout to use:
    /*
        0 = list
        1 = grid
     */
    private int layoutMode = 1;

    /**
     * Copies the photo at the given index into the public pictures folder.
     *
     * @param index The index of the photo to copy
     * @param setWallpaper Whether the copy is named as a wallpaper
     * @return the file uri of the copy, or null if it could not be written
     */
    private Uri copyAssetToPictures(int index, boolean setWallpaper) {

        // Both stay null unless every step succeeds; a null outputFile skips the copy, and null is
        // then returned.
        Uri outputUri = null;
        File outputFile = null;

        String assetPath = getPhotoAssetPath(index);
        if (assetPath != "") {
            Uri inputUri = Uri.parse(assetPath);
            if (inputUri != null) {

                // Copy the asset to a new File in the Pictures directory.

                // Get name and extension
                String fileName = inputUri.getLastPathSegment();
                String fileExt = fileName.substring(fileName.lastIndexOf("."));

                // A wallpaper copy keeps the asset's extension but takes the base name
                // "wallpaper", so "sunrise.jpg" is saved as "wallpaper.jpg" or a numbered variant;
                // other copies keep their own name.
                if (setWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    } else {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExt = ".jpg";
                    } else {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                    }
                }

                // Get the destination directory
                File pictureDir;
                // Before API level 8 there is no call for the public pictures directory, so the
                // same folder is built by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Motivation Quotes Wallpapers");
                } else {
                    pictureDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Motivation Quotes Wallpapers");
                }
                if (!pictureDir.exists()) {
                    // The result of mkdirs is not checked; if the directory cannot be made, the
                    // later write fails and the copy returns null.
                    pictureDir.mkdirs();
                }
                String picturesPath = pictureDir.getAbsolutePath();
                if (picturesPath != null) {

                    // Find a unique name not already in the pictures directory
                    picturesPath = uniqueFilePath(picturesPath, fileName, fileExt);

                    // Create a unique file
                    if (picturesPath != null) {
                        outputUri = Uri.parse(picturesPath);
                        if (outputUri != null) {
                            outputFile = new File(outputUri.getPath());
                        }
                    }

                }

                // Write to the file
                if (outputFile != null) {
                    // Copy file
                    try {
                        // openFd needs the asset stored uncompressed. The scan broadcast that
                        // follows asks the media scanner to index the new file, which
                        // setAsWallpaper then looks up in the media store by path.
                        copyStream(getResources().getAssets().openFd(assetPath), outputFile);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // Any read or write failure reaches the caller only as a null result.
                        outputUri = null;
                    }

                }
            }
        }

        return outputUri;
    }

    private static String uniqueFilePath(String basePath, String filePrefix, String fileSuffix) {
        File f;

        String fileName = filePrefix + fileSuffix;
        f = new File(basePath, fileName);
        int i = 0;
        while (f.exists()) {
            i++;
            fileName = filePrefix + i + fileSuffix;
            f = new File(basePath, fileName);
        }

        return "file://" + basePath + File.separator + fileName;
    }

    /**
     * Copies an asset into a file.
     *
     * @param asset the asset to read
     * @param file the file to write
     */
    private static void copyStream(AssetFileDescriptor asset, File file) throws IOException {
        BufferedInputStream bufIn = null;
        BufferedOutputStream bufOut = null;

        try {
            // Determine the size of the buffer for reading the stream
            final int BUF_SIZE = 1024 * 8;

            // Create objects for writing to the file
            byte[] buf = new byte[BUF_SIZE];
            // The stream from an AssetFileDescriptor covers only the asset's own byte range, so
            // the copy ends at the asset's end and not at the end of the package.
            bufIn = new BufferedInputStream(asset.createInputStream());
            bufOut = new BufferedOutputStream(new FileOutputStream(file));

            // Copy data
            int numBytesRead;
            // Each pass writes only the bytes actually read; read returns -1 at end of stream,
            // which ends the loop.
            while ((numBytesRead = bufIn.read(buf)) != -1) {
                bufOut.write(buf, 0, numBytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Close
            try {
                // Runs whether the copy succeeded or not. Closing bufOut flushes its buffer, so a
                // failed close is rethrown, because the data may not all have reached the file.
                if (bufIn != null) {
                    bufIn.close();
                }
                if (bufOut != null) {
                    bufOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Builds the asset path from the photo file array entry at index under this gallery's asset
     * folder, so an entry "a.jpg" gives "Gallery57874/gallery_459158_279075_57874/a.jpg". Callers
     * pass adapter positions, so this array is read in the same order as the thumbnail array.
     */
    private String getPhotoAssetPath(int index) {
        String assetPath = "";

        String[] assetFiles = getResources().getStringArray(R.array.Gallery57874_photo_files);
        if (assetFiles[index] != "") {
            assetPath = "Gallery57874" + "/gallery_459158_279075_57874" + "/" + assetFiles[index];
        }

        return assetPath;
    }

    /**
     * Takes one of two routes. Before API level 9, without WallpaperSetter support, it streams the
     * asset straight into WallpaperManager. Otherwise it copies the asset to the pictures folder,
     * finds or creates its media store row, and lets the user pick an app through an
     * ACTION_ATTACH_DATA chooser.
     */
    private void setAsWallpaper(int index) {
        // Only supported if device or app settings enable it
        if (wallpaperEnabled) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSetter.isSupported()) {

                // Set the wallpaper directly through the wallpaper manager.

                if (wallpaperEnabled) {

                    String chosenImage = getPhotoAssetPath(index);
                    if (chosenImage != "") {

                        try {
                            // Raised before setStream, so the change broadcast that follows finds
                            // it set; the catch lowers it again because no change will come.
                            wallpaperSetPending = true;

                            InputStream wallpaperStream = getResources().getAssets().open(chosenImage);
                            try {
                                WallpaperManager.getInstance(this).setStream(wallpaperStream);
                            } finally {
                                wallpaperStream.close();
                            }

                            getActivityTitleForAnalytics();
                        } catch (IOException e1) {
                            wallpaperSetPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }

                }

            } else {

                if (wallpaperEnabled) {

                    String assetImage = getPhotoAssetPath(index);
                    if (assetImage != "") {
                        // wallpaperEnabled is true inside this branch, so the copy is always named
                        // as a wallpaper.
                        Uri uri = copyAssetToPictures(index, wallpaperEnabled);
                        if (uri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }

                        File f = new File(uri.getPath());
                        String path = f.getAbsolutePath();

                        // Looks up the copied file by its absolute path to get a content URI other
                        // apps can open. The scan asked for by copyAssetToPictures runs
                        // asynchronously and may not have indexed the file yet, so a missing row
                        // falls through to inserting one.
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ",
                                new String[]{path}, null);

                        Uri realUri = null;
                        if (cursor != null && cursor.moveToFirst()) {
                            // The first matching row's id is appended to the images URI, so id 42
                            // gives the images URI followed by "/42".
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            realUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(id));
                        } else if (f.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, path);
                            realUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        // When no media store URI could be found or made, nothing is shown and no
                        // wallpaper is set.
                        if (realUri != null) {
                            // Allow user to decide which image provider to use.
                            Intent wpIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wpIntent.setDataAndType(realUri, "image/*");
                            wpIntent.putExtra("mimeType", "image/*");
                            // The read and write grants let the chosen app open the media store
                            // URI, and NEW_TASK starts the chooser in its own task.
                            wpIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(wpIntent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException anfx) {
                                // With no app able to take the chooser, a WallpaperSetter fallback
                                // is tried first, and only then the direct WallpaperManager route.
                                if (WallpaperSetter.hasFallback()) {
                                    WallpaperSetter.launchFallback(this);
                                } else {
                                    try {
                                        if (assetImage != "") {
                                            try {
                                                wallpaperSetPending = true;

                                                InputStream wallpaperStream = getResources().getAssets().open(assetImage);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(wallpaperStream);
                                                } finally {
                                                    wallpaperStream.close();
                                                }

                                                getActivityTitleForAnalytics();
                                            } catch (IOException e1) {
                                                wallpaperSetPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (java.lang.NullPointerException npx) {
                                    }
                                }
                            }
                        }

                    }

                }

            }

        }
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    /**
     * Static, so it reaches the activity only through the click listener passed in. Each entry of
     * the thumbnail file array becomes one square cell.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private PhotoClickListener listener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int thumbSize, PhotoClickListener listener) {
                super(itemView);

                this.listener = listener;
                itemView.setOnClickListener(this);

                // The long-press menu is attached only when at least one of its items can appear,
                // so with both features off there is no empty menu.
                if (wallpaperEnabled || shareEnabled)
                    itemView.setOnCreateContextMenuListener(this);

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }

            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the item id, and the group id encodes the action: 1
                // for wallpaper, 3 for share. onContextItemSelected decodes both.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if (shareEnabled)
                    menu.add(3, position, 0, R.string.photo_context_menu_share);

            }
        }

        String[] indexFiles;
        Resources resources;
        /**
         * Thumbnail names come from their own array, separate from the full-size names that
         * getPhotoAssetPath reads; both are indexed by the same position.
         */
        int indexArrayId = R.array.Gallery57874_photo_index_files;
        private int thumbSize;
        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);

            resources = context.getResources();
            // Read once here, so the item count and the bound file names stay fixed for the
            // adapter's lifetime.
            indexFiles = resources.getStringArray(indexArrayId);
            this.thumbSize = thumbSize;
            this.clickListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflated = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(inflated, thumbSize, clickListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
            PhotoViewHolder holder = (PhotoViewHolder) h;

            if (holder != null) {
                if (holder.thumbnail != null) {

                    String asset = "Gallery57874" + "/gallery_459158_279075_57874" + "/" + indexFiles[position];

                    // Load the image as a bitmap
                    ImageLoadTask task = new ImageLoadTask(holder.thumbnail,
                            asset);

                    // The asset path is stored as the view's tag before loading. When loadBitmap
                    // returns a drawable at once, it is shown directly and the tag is cleared; a
                    // null result leaves the tag set and the view to the task passed in.
                    holder.thumbnail.setTag(asset);

                    BitmapDrawable d;
                    d = imageLoader.loadBitmap(asset, task);
                    if (d != null) {
                        holder.thumbnail.setImageDrawable(d);
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // One grid cell per thumbnail array entry.
            return indexFiles.length;
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery57874_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    static private AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listen for when wallpaper changes, so that a "Wallpaper set successfully"
        // message can be displayed.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before any wallpaper can be set from this screen; onDestroy unregisters it,
        // so this call and that one must stay paired.
        registerReceiver(wallpaperReceiver,intentFilter);

        // galleryId starts at -1, so it is resolved once per activity instance.
        if (galleryId == -1) galleryId = GalleryIdResolver.resolve(this);

        setToolbarTitle(R.string.Gallery57874_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Determine the column count and size by finding the smallest dimension,
            // and fitting the number of smallest sized squares possible into the display.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Sizes are in pixels. On a 1080x1920 display, min(360, 640) is 360 and 1080 / 360
            // gives 3 columns with nothing left over, so squares stay at 1080 / 3 = 360.
            columnCount = display.getWidth() / thumbnailSize;

            // Rounds the column count up when the squares do not fit exactly, and the division
            // below then shrinks each square to fill the width. On a 1920x1080 display, 1920 / 360
            // = 5.33 becomes 6 columns of 320 pixels.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount = columnCount + 1;
            }
            thumbnailSize = display.getWidth() / columnCount;


            // The list's own size does not depend on how many photos it holds, which lets the
            // RecyclerView skip resizing itself when the adapter changes.
            recyclerView.setHasFixedSize(true);

            // choose the layout manager
            switch (layoutMode) {
                // layoutMode is fixed at 1 here, so the grid branch is taken; the list branches do
                // not use the column count.
                case 0:
                    // a list
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // a grid
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    // a list
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, thumbnailSize, this);

            // Spacing is added only in grid mode, matching the grid manager chosen above.
            if (layoutMode == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));

            recyclerView.setAdapter(adapter);

        }

        // Add an advertisement to the content layout.
        AdLoader.load(this, findViewById(R.id.contentAdLayout));

    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Add the advertisement once the delayed load is triggered.
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position set in onCreateContextMenu, and the group id selects
        // the action; items with id -1 go to the base class.
        int index = item.getItemId();
        if (index != -1) {
            int groupId = item.getGroupId();
            switch (groupId) {
                case 1:
                    // Set as Wallpaper
                    if (wallpaperEnabled) {
                        // Request code 2 is matched in onRequestPermissionsResult. The position is
                        // kept in a field because the permission result arrives in a later
                        // callback.
                        permissionRequestCode = 2;
                        selectedPosition = index;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // If the user has refused before, a dialog explains the need before
                            // asking again; cancel just closes it and no wallpaper is set.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String alertText = this.getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery57874.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                // Ignore
                                                break;
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(alertText)
                                        .setPositiveButton(android.R.string.ok, onClickListener)
                                        .setNegativeButton(android.R.string.cancel, onClickListener)
                                        .create()
                                        .show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);

                            }
                        } else {
                            // Permission is already held, so the wallpaper is set right away.
                            setAsWallpaper(selectedPosition);
                        }

                    }
                    break;
                case 2:
                    break;
                case 3:
                    // Share
                    if (shareEnabled) {
                        Intent chooserIntent = null;
                        if (shareEnabled) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");

                            String image = getPhotoAssetPath(index);
                            if (image != "") {
                                // The URI path is the asset path, so FileAssetProvider can open
                                // the asset straight from the package; no file is copied for
                                // sharing.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.fentanex.motivationquotes.wallpapers.provider.FileAssetProvider/" + image));
                                chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                        }

                        if (chooserIntent != null) {
                            startActivity(chooserIntent);
                            return true;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            // Handled groups return true even when nothing was started, so the menu event stops
            // here.
            return true;
        }

        return super.onContextItemSelected(item);
    }

    int permissionRequestCode;
    private int selectedPosition;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only a grant of the first requested permission sets the wallpaper, for the position
            // saved when the menu item was chosen; a denial does nothing.
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setAsWallpaper(selectedPosition);

                }
                return;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop listening for when wallpaper changes
        unregisterReceiver(wallpaperReceiver);

    }


    @Override
    public final void onPhotoClick(int position) {
        // Open the content screen at the clicked index entry.

        try {
            // The content screen is looked up by name at run time; if that class cannot be found,
            // the tap is ignored.
            String className = "com.fentanex.motivationquotes.wallpapers.Gallery57874_Content";
            Class selectedClass = Class.forName(className);
            Intent contentIntent = new Intent(this, selectedClass);
            // CLEAR_TOP closes any screens above an existing instance of the content screen in
            // this task, so repeated taps do not stack copies; the tapped position travels under
            // "index_position".
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Pass the photo index as an extra
            contentIntent.putExtra("index_position", position);
            ActivityLauncher.start(this, contentIntent);

        } catch (ClassNotFoundException e) {

        }


    }

}
