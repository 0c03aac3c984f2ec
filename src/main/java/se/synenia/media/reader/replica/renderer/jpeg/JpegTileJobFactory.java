/*
 * Prepares the tiles of a tiled JPEG page row by row and decodes them all in one job.
 * createTileJob returns no job; it allocates target bitmaps per column, and each change of row
 * queues a runnable that reads that row through TiledJpeg.readTiles and attaches the bitmaps to
 * their tiles. onDoneGeneratingJobs queues the last row and returns a single JpegTileJob over all
 * queued runnables. The calls go onBeginGeneratingJobs, then createTileJob with rows ascending,
 * then onDoneGeneratingJobs; update reopens the file and resets this state.
 */
package se.synenia.media.reader.replica.renderer.jpeg;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.synenia.media.reader.libjpeg.TiledJpeg;
import se.synenia.media.reader.replica.renderer.Tile;
import se.synenia.media.reader.replica.renderer.TileGrid;
import se.synenia.media.reader.replica.renderer.TileJob;
import se.synenia.media.reader.replica.renderer.TileJobFactory;
import se.synenia.media.reader.utils.ViewUtils;

public class JpegTileJobFactory extends TileJobFactory {
    private static final String TAG = JpegTileJobFactory.class.getSimpleName();
    private final String mediaPath;
    /**
     * prevRow is the last row begun in this pass; currentRow is the row still collecting bitmaps,
     * or -1 once it has been queued.
     */
    private int prevRow = -1;
    private int currentRow = -1;
    private TiledJpeg tiledJpeg;
    private Bitmap[] rowTiles;
    private boolean[] lowRes;
    private final ViewUtils.Size pageSize = new ViewUtils.Size();
    /**
     * Passed by reference to the JpegTileJob, and cleared only by update.
     */
    private List<Runnable> runnables = new ArrayList<>();

    public JpegTileJobFactory(int pageNr, TileGrid tileGrid, boolean pageIsVisibleToUser, double screenWidth, double screenHeight, File mediaFile) throws IOException, TiledJpeg.OpenedFailedException {
        super(pageNr, tileGrid, pageIsVisibleToUser, screenWidth, screenHeight);
        mediaPath = mediaFile.getCanonicalPath();

        tiledJpeg = new TiledJpeg(mediaPath, tileGrid.getRowCount());

        rowTiles = new Bitmap[tileGrid.getColumnCount()];
        lowRes = new boolean[tileGrid.getColumnCount()];
        pageSize.set(tiledJpeg.getWidth(), tiledJpeg.getHeight());
    }

    private void clearBitmaps() {
        rowTiles = new Bitmap[rowTiles.length];
        lowRes = new boolean[lowRes.length];
    }

    public void beginTileRow(int currentRow) {
        this.currentRow = currentRow;
        for (int i = 0; i < tileGrid.getColumnCount(); i++)
            rowTiles[i] = null;
    }

    @Override
    public void close() {
        tiledJpeg.close();
    }

    @Override
    public TileJob createTileJob(Tile tile, boolean isLowRes) {
        int row = tile.getRow();
        // Steps through every row up to the tile's row. A first tile in row 2 begins row 0, queues
        // it, begins and queues row 1, then begins row 2, so skipped rows are queued with all-null
        // bitmaps. A tile from an earlier row lands in the current row's arrays.
        if (row != prevRow) {
            while (prevRow < row) {
                if (prevRow >= 0)
                    endTileRow();
                beginTileRow(++prevRow);
            }
        }
        int col = tile.getColumn();

        // The three early returns leave the column null, so its tile keeps its current bitmap.
        // They cover an off-screen tile that already has a bitmap while the page is visible, a
        // size of zero or less, and an existing bitmap of exactly the needed size.
        if (!tile.onScreen(screenWidth, screenHeight) && tile.hasBitmap() && pageIsVisibleToUser) {
            rowTiles[col] = null;
            lowRes[col] = true;
            return null;
        }

        int w = getTargetBitmapWidth(tile);
        int h = getTargetBitmapHeight(tile);

        if (w <= 0 || h <= 0) {
            Log.w(TAG, "Invalid bitmap size " + w + "x" + h);
            rowTiles[col] = null;
            lowRes[col] = true;
            return null;
        }

        if (tile.getBitmapWidth() == w && tile.getBitmapHeight() == h) {
            // Bitmap already exists with the needed size, don't create a new one
            rowTiles[col] = null;
            lowRes[col] = true;
            return null;
        }
        rowTiles[col] = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (rowTiles[col] == null)
            Log.e(TAG, "Failed to create bitmap");
        lowRes[col] = isLowRes;
        return null;
    }

    public void endTileRow() {
        if (currentRow < 0)
            return;
        // Tile indices are row-major, so row 2 of a 4-column grid covers indices 8 to 11. The
        // arrays are copied because beginTileRow reuses rowTiles for the next row before this
        // runnable runs.
        final int firstTileIndex = currentRow * tileGrid.getColumnCount();
        final Bitmap[] bitmaps = Arrays.copyOf(rowTiles, rowTiles.length);
        final boolean[] rowLowRes = Arrays.copyOf(lowRes, lowRes.length);
        runnables.add(() -> {
            tiledJpeg.readTiles(bitmaps);
            synchronized (tileGrid) {
                for (int i = 0; i < bitmaps.length; i++) {
                    Bitmap bitmap = bitmaps[i];
                    if (bitmap != null) {
                        Tile tile = tileGrid.getTile(firstTileIndex + i);
                        tile.setBitmap(bitmap, rowLowRes[i]);
                    }
                }
            }
        });
        currentRow = -1;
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
    public void onBeginGeneratingJobs() {
        prevRow = -1;
    }

    @Override
    public TileJob onDoneGeneratingJobs() {
        endTileRow();
        return new JpegTileJob(pageNr, tileGrid, runnables);
    }

    /**
     * Left empty: createTileJob yields no jobs to order, and the rows are already queued in
     * ascending order.
     */
    @Override
    public void sortJobs(List<TileJob> jobs) {
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " @ page " + pageNr;
    }

    @Override
    public void update(boolean isVisibleToUser, double screenWidth, double screenHeight) {
        super.update(isVisibleToUser, screenWidth, screenHeight);
        // The new decoder is opened before the old one is closed, so on failure the old one stays
        // in use and the page size is read from it again.
        try {
            TiledJpeg reopened = new TiledJpeg(mediaPath, tileGrid.getRowCount());
            tiledJpeg.close();
            tiledJpeg = reopened;
        } catch (TiledJpeg.OpenedFailedException e) {
            Log.e(TAG, "Update failed", e);
        }
        pageSize.set(tiledJpeg.getWidth(), tiledJpeg.getHeight());

        // Dropping the queued runnables also empties the list held by any JpegTileJob already
        // returned.
        prevRow = -1;
        currentRow = -1;
        runnables.clear();
        clearBitmaps();
    }
}
