/*
 * Runs the row-decoding runnables queued by the factory, in list order on the calling thread. The
 * base class is given index 0 and the grid's whole tile count.
 */
package se.synenia.media.reader.replica.renderer.jpeg;

import java.util.List;

import se.synenia.media.reader.replica.renderer.TileGrid;
import se.synenia.media.reader.replica.renderer.TileJob;

public class JpegTileJob extends TileJob {
    private final List<Runnable> runnables;

    public JpegTileJob(int pageNr, TileGrid groupTileGrid, List<Runnable> runnables) {
        super(pageNr, 0, groupTileGrid.getTileCount(), groupTileGrid);
        this.runnables = runnables;
    }

    @Override
    public void doRun() {
        for (Runnable runnable : runnables) {
            runnable.run();
        }
    }
}
