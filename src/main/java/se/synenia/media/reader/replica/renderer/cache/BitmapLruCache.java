package se.synenia.media.reader.replica.renderer.cache;

import androidx.collection.LruCache;

/**
 * Keeps cached bitmaps under a limit counted in kilobytes, and recycles each one as soon as it
 * leaves the cache, whether by eviction, removal or replacement under the same key.
 */
class BitmapLruCache extends LruCache<String, CacheableBitmap> {
    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public void entryRemoved(boolean evicted, String key, CacheableBitmap oldValue, CacheableBitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        oldValue.clear();
    }

    @Override
    public int sizeOf(String key, CacheableBitmap value) {
        return value.getMemorySize();
    }
}
