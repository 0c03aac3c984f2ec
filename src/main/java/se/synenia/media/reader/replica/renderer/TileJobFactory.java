package se.synenia.media.reader.replica.renderer;

import java.util.List;

/** Creates the jobs that render one page's tiles from its media file. */
public abstract class TileJobFactory {
    protected final int pageNr;
    protected final TileGrid tileGrid;
    protected boolean pageIsVisibleToUser;
    protected double screenWidth;
    protected double screenHeight;

    protected TileJobFactory(int pageNr, TileGrid tileGrid, boolean pageIsVisibleToUser, double screenWidth, double screenHeight) {
        this.pageNr = pageNr;
        this.tileGrid = tileGrid;
        this.pageIsVisibleToUser = pageIsVisibleToUser;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public abstract void close();

    /** A job for the tile, or null when the factory renders it in the job from onDoneGeneratingJobs. */
    public abstract TileJob createTileJob(Tile tile, boolean isLowRes);

    public abstract int getPageHeight();

    public abstract int getPageWidth();

    public abstract int getTargetBitmapHeight(Tile tile);

    public abstract int getTargetBitmapWidth(Tile tile);

    public void onBeginGeneratingJobs() {
    }

    /** A job covering what createTileJob collected, or null. */
    public TileJob onDoneGeneratingJobs() {
        return null;
    }

    /** Orders the jobs so on-screen tiles render first. */
    public void sortJobs(List<TileJob> jobs) {
        jobs.sort((a, b) -> Boolean.compare(
                !tileGrid.getTile(a.firstTileIndex).onScreen(screenWidth, screenHeight),
                !tileGrid.getTile(b.firstTileIndex).onScreen(screenWidth, screenHeight)));
    }

    public void update(boolean isVisibleToUser, double screenWidth, double screenHeight) {
        this.pageIsVisibleToUser = isVisibleToUser;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * Creates, orders and runs the jobs for every tile of the grid, in the calling thread.
     */
    public void renderTiles(boolean isLowRes) {
        List<TileJob> jobs = new java.util.ArrayList<>();
        onBeginGeneratingJobs();
        for (int i = 0; i < tileGrid.getTileCount(); i++) {
            TileJob job = createTileJob(tileGrid.getTile(i), isLowRes);
            if (job != null) jobs.add(job);
        }
        sortJobs(jobs);
        TileJob done = onDoneGeneratingJobs();
        if (done != null) jobs.add(done);
        for (TileJob job : jobs) job.run();
    }
}
