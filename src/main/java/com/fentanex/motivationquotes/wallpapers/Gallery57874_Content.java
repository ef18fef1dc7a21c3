/*
 * Shows one photo of the gallery at full size. onCreate reads the position extra, turns it into an
 * asset path through the photo file array, and takes the drawable from ImageLoader's cache or else
 * starts an ImageLoadTask that sets it later. The layout and Up come first, from
 * AndromoActivity.onCreate, which calls setContentView and isParentReachable before this class's
 * own steps.
 */
package com.fentanex.motivationquotes.wallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Content screen of the gallery: shows the photo at the index position it is started with.
 */
public class Gallery57874_Content extends AndromoActivity {

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery57874_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Content";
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
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * One checker serves every instance; isReachable decides by findParent alone, so the style
     * string plays no part.
     */
    static private AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery57874_activity_title);

        // Without the extra the first photo shows; an index past the end of the array throws on
        // the next lookup.
        int index = getIntent().getIntExtra("index_position", 0);
        String[] photoFiles = getResources().getStringArray(R.array.Gallery57874_photo_files);
        String asset = "Gallery57874" + "/gallery_459158_279075_57874" + "/" + photoFiles[index];

        // Loaded like the index thumbnails: the tag names the asset the view waits for.
        ImageView photo = findViewById(R.id.photo);
        // The tag is set before loadBitmap because a task started there shows its result only
        // while the tag still equals the asset.
        photo.setTag(asset);
        BitmapDrawable d = ImageLoader.getInstance(this).loadBitmap(asset, new ImageLoadTask(photo, asset));
        if (d != null) {
            photo.setImageDrawable(d);
            photo.setTag(null);
        }
    }
}
