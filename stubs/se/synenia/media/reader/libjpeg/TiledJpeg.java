// Stand-in for the app's native libjpeg tiler (not served, not rebuilt): decodes rows with BitmapRegionDecoder.
package se.synenia.media.reader.libjpeg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.IOException;

/** Reads a JPEG row by row, each row cut into as many equal columns as bitmaps are passed. */
public class TiledJpeg {
    private final BitmapRegionDecoder decoder;
    private final int rowCount;
    private int nextRow;

    public TiledJpeg(String path, int rowCount) throws OpenedFailedException {
        try {
            decoder = BitmapRegionDecoder.newInstance(path, false);
        } catch (IOException e) {
            throw new OpenedFailedException(path);
        }
        if (decoder == null) throw new OpenedFailedException(path);
        this.rowCount = rowCount;
    }

    public int getWidth() {
        return decoder.getWidth();
    }

    public int getHeight() {
        return decoder.getHeight();
    }

    /** Scales the next row's columns into the given bitmaps; null entries are skipped. */
    public synchronized void readTiles(Bitmap[] bitmaps) {
        int row = nextRow++;
        int top = row * getHeight() / rowCount;
        int bottom = (row + 1) * getHeight() / rowCount;
        for (int i = 0; i < bitmaps.length; i++) {
            if (bitmaps[i] == null) continue;
            Rect region = new Rect(i * getWidth() / bitmaps.length, top, (i + 1) * getWidth() / bitmaps.length, bottom);
            Bitmap decoded = decoder.decodeRegion(region, new BitmapFactory.Options());
            new Canvas(bitmaps[i]).drawBitmap(decoded, null, new Rect(0, 0, bitmaps[i].getWidth(), bitmaps[i].getHeight()), null);
            decoded.recycle();
        }
    }

    public void close() {
        decoder.recycle();
    }

    public static class OpenedFailedException extends Exception {
        public OpenedFailedException(String path) {
            super("Could not open " + path);
        }
    }
}
