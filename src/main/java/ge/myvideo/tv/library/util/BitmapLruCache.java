/*
 * An in-memory LruCache of bitmaps keyed by URL, plugged into Volley's ImageLoader through
 * getBitmap and putBitmap; the limit and each entry's size are both measured in kilobytes.
 */
package ge.myvideo.tv.library.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    public static int getDefaultLruCacheSize() {
        // maxMemory is in bytes; dividing by 1024 gives kilobytes, and a quarter of that is the
        // default limit, so a 64 MB heap gives 16384 KB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 4;

        return cacheSize;
    }

    public BitmapLruCache() {
        this(getDefaultLruCacheSize());
    }

    public BitmapLruCache(int sizeInKiloBytes) {
        super(sizeInKiloBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Counts kilobytes to match the limit's unit: a 100-pixel-high bitmap with 400 bytes per
        // row costs 40000 / 1024 = 39 KB.
        return value.getRowBytes() * value.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

}
