package se.synenia.media.reader.utils;

import android.graphics.BitmapFactory;

/** Bitmap size helpers for decoding images at a reduced size. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** The largest power of two that keeps the decoded size at or above the requested size. */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) return inSampleSize;
        while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /** Reads an image file's dimensions without decoding its pixels. */
    public static void getImageSize(String path, ViewUtils.Size size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        size.set(options.outWidth, options.outHeight);
    }
}
