/*
 * Decodes one tile's region of a page image into a bitmap through a shared BitmapRegionDecoder and
 * hands it to that tile in the grid. The constructor fixes the source rectangle from
 * tile.getRect(3), truncating each edge to whole pixels (10.7 becomes 10). doRun picks a sample
 * size, decodes with one retry, and stores the result only when a bitmap came back.
 */
package se.synenia.media.reader.replica.renderer.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import se.synenia.media.reader.replica.renderer.SingleTileJob;
import se.synenia.media.reader.replica.renderer.Tile;
import se.synenia.media.reader.replica.renderer.TileGrid;
import se.synenia.media.reader.utils.BitmapUtils;

public class BitmapTileJob extends SingleTileJob {
    private static final String TAG = BitmapTileJob.class.getSimpleName();
    private final BitmapRegionDecoder decoder;
    private final BitmapFactory.Options options = new BitmapFactory.Options();
    private final Rect pageTileRect = new Rect();

    public BitmapTileJob(int pageNr, TileGrid groupTileGrid, Tile tile, BitmapRegionDecoder decoder, boolean isLowRes, boolean isPageVisible) {
        super(pageNr, groupTileGrid, tile, isLowRes, isPageVisible);
        this.decoder = decoder;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        RectF rect = tile.getRect(3);
        pageTileRect.set((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
    }

    @Override
    public void doRun() {
        // Reset on every run because a failed attempt below doubles the sample size kept in the
        // options field; without the reset a rerun would start already downsampled.
        options.inSampleSize = 1;
        boolean isLowRes = renderLowRes();
        if (isLowRes) {
            options.inSampleSize = BitmapUtils.calculateInSampleSize(pageTileRect.width(),
                    pageTileRect.height(), (int) viewTileRect.width(), (int) viewTileRect.height());
        }

        // Retry once with a doubled sample size if decoding fails
        Bitmap bitmap = null;
        for (int i = 0; i < 2; i++) {
            try {
                bitmap = decoder.decodeRegion(pageTileRect, options);
                break;

            } catch (Exception | OutOfMemoryError e) {
                Log.e(TAG, e.getMessage(), e);
                options.inSampleSize *= 2;
            }
        }

        if (bitmap != null) {
            tileGrid.getTile(firstTileIndex).setBitmap(bitmap, isLowRes);
        }

    }
}
