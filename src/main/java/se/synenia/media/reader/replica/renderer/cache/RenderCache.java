package se.synenia.media.reader.replica.renderer.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;


public class RenderCache {
    /**
     * Single shared instance. init must run before add, find or clear, because memoryCache stays
     * null until then.
     */
    public static final RenderCache instance = new RenderCache();

    private BitmapLruCache memoryCache;

    /// <summary>
    /// Add a rendered bitmap with associate page id and render area to the cache.
    /// </summary>
    public void add(TileCacheObject tile) {
        String key = getKey(tile);

        Bitmap cacheBitmap = getBitmapFromMemCache(key);
        // A valid cached bitmap wins: the new one is not stored and stays the caller's. An entry
        // whose bitmap was recycled is replaced, and put then clears the old entry.
        if (cacheBitmap != null)
            return;

        var cacheTile = new CacheableBitmap(tile.getBitmap());
        memoryCache.put(key, cacheTile);
    }

    /// <summary>
    /// Clears the cache.
    /// </summary>
    public void clear() {
        memoryCache.evictAll();
    }

    /// <summary>
    /// Retrieve a cached bitmap of the specified page id and render area.
    /// </summary>
    public Bitmap find(String pageId, RectF renderArea) {
        String key = getKey(pageId, renderArea);
        Bitmap cacheBitmap = getBitmapFromMemCache(key);

        return cacheBitmap;
    }

    /// <summary>
    /// Create the in-memory cache.
    /// </summary>
    public void init(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = activityManager.getLargeMemoryClass();

        // Use 1/8th of the available memory (in kilobytes) for this memory cache.
        final int cacheSize = 1024 * memoryClass / 8;
        memoryCache = new BitmapLruCache(cacheSize);
    }

    private Bitmap getBitmapFromMemCache(String key) {
        CacheableBitmap cacheBitmap = memoryCache.get(key);

        if (cacheBitmap != null && cacheBitmap.hasValidBitmap())
            return cacheBitmap.getBitmap();

        return null;
    }

    private String getKey(TileCacheObject tile) {
        return getKey(tile.getPageId(), tile.getRenderArea());
    }

    private String getKey(String pageId, RectF renderArea) {
        // Built from the same fields as TileCacheObject.hashCode. RectF's text form holds its four
        // coordinates and ends at the first ')', so the page id that follows cannot blur into it.
        return String.valueOf(renderArea) + pageId;
    }
}
