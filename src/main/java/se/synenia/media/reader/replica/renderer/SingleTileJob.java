package se.synenia.media.reader.replica.renderer;

import android.graphics.RectF;

/** A job for a single tile of the grid. */
public abstract class SingleTileJob extends TileJob {
    protected final RectF viewTileRect;
    protected final boolean isLowRes;
    protected final boolean isPageVisible;

    protected SingleTileJob(int pageNr, TileGrid tileGrid, Tile tile, boolean isLowRes, boolean isPageVisible) {
        super(pageNr, tile.getRow() * tileGrid.getColumnCount() + tile.getColumn(), 1, tileGrid);
        this.viewTileRect = new RectF(tile.getRect(Tile.VIEW));
        this.isLowRes = isLowRes;
        this.isPageVisible = isPageVisible;
    }

    /** Low-res rendering downsamples the page region to the tile's view size. */
    protected boolean renderLowRes() {
        return isLowRes;
    }
}
