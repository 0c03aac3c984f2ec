/*
 * Opens a page image file once, builds a BitmapRegionDecoder over its stream and creates one
 * BitmapTileJob per tile, all sharing that decoder. The page size comes from
 * BitmapUtils.getImageSize, not from the decoder. Target bitmap sizes are clamped so a tile bitmap
 * is never larger than either its pageRect or its viewRect. close recycles the decoder every job
 * holds, so it belongs after those jobs have run.
 */
package se.synenia.media.reader.replica.renderer.bitmap;

import android.graphics.BitmapRegionDecoder;
import android.graphics.RectF;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import se.synenia.media.reader.replica.renderer.Tile;
import se.synenia.media.reader.replica.renderer.TileGrid;
import se.synenia.media.reader.replica.renderer.TileJob;
import se.synenia.media.reader.replica.renderer.TileJobFactory;
import se.synenia.media.reader.utils.BitmapUtils;
import se.synenia.media.reader.utils.ViewUtils;

public class BitmapTileJobFactory extends TileJobFactory {
    final ViewUtils.Size pageSize = new ViewUtils.Size();
    final String mediaPath;
    final InputStream inputStream;
    final BitmapRegionDecoder decoder;

    public BitmapTileJobFactory(int pageNr, TileGrid tileGrid, boolean pageIsVisibleToUser, double screenWidth, double screenHeight, File mediaFile) throws IOException {
        super(pageNr, tileGrid, pageIsVisibleToUser, screenWidth, screenHeight);
        mediaPath = mediaFile.getCanonicalPath();
        inputStream = new FileInputStream(mediaPath);
        try {
            decoder = BitmapRegionDecoder.newInstance(inputStream, true);
        } catch (IOException e) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        BitmapUtils.getImageSize(mediaFile.getPath(), pageSize);
    }

    @Override
    public void close() {
        decoder.recycle();
        try {
            inputStream.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public TileJob createTileJob(Tile tile, boolean isLowRes) {
        return new BitmapTileJob(pageNr, tileGrid, tile, decoder, isLowRes, pageIsVisibleToUser);
    }

    @Override
    public int getPageHeight() {
        return pageSize.height;
    }

    @Override
    public int getPageWidth() {
        return pageSize.width;
    }

    @Override
    public int getTargetBitmapHeight(Tile tile) {
        // Each edge is rounded before subtracting. A viewRect from 0.4 to 100.6 gives 101 - 0 =
        // 101; with a pageRect from 0 to 400 the height is min(400, 101) = 101. Width below
        // follows the same rule.
        RectF viewRect = tile.getRect(1);
        RectF pageRect = tile.getRect(3);
        int viewHeight = Math.round(viewRect.bottom) - Math.round(viewRect.top);
        return Math.min(Math.round(pageRect.bottom) - Math.round(pageRect.top), viewHeight);
    }

    @Override
    public int getTargetBitmapWidth(Tile tile) {
        RectF viewRect = tile.getRect(1);
        RectF pageRect = tile.getRect(3);
        int viewWidth = Math.round(viewRect.right) - Math.round(viewRect.left);
        return Math.min(Math.round(pageRect.right) - Math.round(pageRect.left), viewWidth);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " @ page " + pageNr;
    }

}
