/*
 * Subclasses put the work in doRun; run only calls it, so a job can go to an executor or be called
 * directly, as TileJobFactory.renderTiles does.
 */
package se.synenia.media.reader.replica.renderer;

/** Renders the tiles firstTileIndex up to firstTileIndex + tileCount of one page's grid. */
public abstract class TileJob implements Runnable {
    protected final int pageNr;
    /**
     * A row-major tile index: row × column count + column.
     */
    protected final int firstTileIndex;
    protected final int tileCount;
    protected final TileGrid tileGrid;

    protected TileJob(int pageNr, int firstTileIndex, int tileCount, TileGrid tileGrid) {
        this.pageNr = pageNr;
        this.firstTileIndex = firstTileIndex;
        this.tileCount = tileCount;
        this.tileGrid = tileGrid;
    }

    @Override
    public void run() {
        doRun();
    }

    public abstract void doRun();
}
