package com.fentanex.motivationquotes.wallpapers;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one asset off the main thread into the loader's cache, then shows it in the view
 * while the view's tag still names that asset.
 */
public class ImageLoadTask extends AsyncTask<ImageLoader, Void, BitmapDrawable> {

    private final ImageView view;
    private final String asset;

    public ImageLoadTask(ImageView view, String asset) {
        this.view = view;
        this.asset = asset;
    }

    @Override
    protected BitmapDrawable doInBackground(ImageLoader... loaders) {
        // Runs on the background thread; the stream is closed whether decoding succeeds or fails.
        try (InputStream in = view.getContext().getAssets().open(asset)) {
            BitmapDrawable drawable = new BitmapDrawable(view.getResources(), BitmapFactory.decodeStream(in));
            // Cached even if the view has since moved to another asset, so the next request for
            // this asset is a hit.
            loaders[0].cache.put(asset, drawable);
            return drawable;
        } catch (IOException e) {
            // A missing or unreadable asset leaves the view empty and nothing cached.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // Runs on the main thread. A view rebound to another asset, or already filled, has a
        // different or null tag and is left alone.
        if (drawable != null && asset.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
