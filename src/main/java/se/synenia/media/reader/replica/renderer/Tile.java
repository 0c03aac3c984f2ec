package se.synenia.media.reader.replica.renderer;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * One cell of a page's tile grid. Its area is kept in four spaces: {@link #NORMALIZED} (0..1 of
 * the page), {@link #VIEW} (pixels of the page drawn at the current zoom), {@link #SCREEN} (view
 * pixels shifted by the scroll offset) and {@link #PAGE} (pixels of the page image).
 */
public class Tile {
    public static final int NORMALIZED = 0;
    public static final int VIEW = 1;
    public static final int SCREEN = 2;
    public static final int PAGE = 3;

    private final int row;
    private final int column;
    private final RectF[] rects = {new RectF(), new RectF(), new RectF(), new RectF()};
    private Bitmap bitmap;
    private boolean lowRes;

    public Tile(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public RectF getRect(int space) {
        return rects[space];
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    /** Whether the tile's screen area overlaps a screen of the given size. */
    public boolean onScreen(double screenWidth, double screenHeight) {
        RectF screen = rects[SCREEN];
        return screen.right > 0 && screen.bottom > 0 && screen.left < screenWidth && screen.top < screenHeight;
    }

    public synchronized boolean hasBitmap() {
        return bitmap != null && !bitmap.isRecycled();
    }

    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    public synchronized int getBitmapWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public synchronized int getBitmapHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public synchronized boolean isLowRes() {
        return lowRes;
    }

    public synchronized void setBitmap(Bitmap bitmap, boolean isLowRes) {
        this.bitmap = bitmap;
        this.lowRes = isLowRes;
    }
}
