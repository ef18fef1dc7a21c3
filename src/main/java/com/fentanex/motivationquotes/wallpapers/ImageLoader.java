package com.fentanex.motivationquotes.wallpapers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Keeps the photos that ImageLoadTask decodes, so that a photo shown again comes from memory.
 */
public class ImageLoader {

    private static ImageLoader instance;

    // Sized in bytes of bitmap, up to an eighth of the memory the app may use.
    final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, BitmapDrawable value) {
            // Counts bitmap bytes to match the byte limit; for example, 160 x 160 at 4 bytes per
            // pixel counts 102400.
            return value.getBitmap().getByteCount();
        }
    };

    /**
     * Synchronized so concurrent first callers share one loader. It lives for the process, so a
     * later screen binds from memory.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * @return the cached photo, or null after starting the task that decodes it
     */
    public BitmapDrawable loadBitmap(String asset, ImageLoadTask task) {
        BitmapDrawable cached = cache.get(asset);
        if (cached == null) {
            // A miss starts the given task, and an AsyncTask can run only once, so each call needs
            // a fresh task.
            task.execute(this);
        }
        return cached;
    }
}
