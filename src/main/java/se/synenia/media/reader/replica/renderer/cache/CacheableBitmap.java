/*
 * Wraps a bitmap with its size fixed at construction in whole kilobytes, e.g. 5000 bytes gives 4.
 * The cache's accounting therefore stays the same after clear recycles and drops the bitmap, and
 * clear can be called more than once.
 */
package se.synenia.media.reader.replica.renderer.cache;

import android.graphics.Bitmap;

public class CacheableBitmap {
    private Bitmap bitmap;
    private final int memorySize;

    public CacheableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.memorySize = bitmap.getByteCount() / 1024;
    }

    public void clear() {
        if(bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        bitmap = null;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getMemorySize() {
        return memorySize;
    }

    public boolean hasValidBitmap() {
        return bitmap != null && !bitmap.isRecycled();
    }
}
