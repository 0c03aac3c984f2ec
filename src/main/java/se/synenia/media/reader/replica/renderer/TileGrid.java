package se.synenia.media.reader.replica.renderer;

import android.graphics.RectF;

import se.synenia.media.reader.replica.renderer.cache.RenderCache;
import se.synenia.media.reader.replica.renderer.cache.TileCacheObject;

/**
 * A page cut into rows and columns of tiles, no tile larger than maxTileSize view pixels at the
 * zoom it was laid out for. Tiles are indexed row by row: row × columns + column.
 */
public class TileGrid {
    private final int rowCount;
    private final int columnCount;
    private final Tile[] tiles;

    public TileGrid(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        tiles = new Tile[rowCount * columnCount];
        for (int i = 0; i < tiles.length; i++) {
            tiles[i] = new Tile(i / columnCount, i % columnCount);
        }
    }

    /** A grid for a page of the given image size drawn at zoom, sized so no tile exceeds maxTileSize. */
    public static TileGrid forPage(int pageWidth, int pageHeight, float zoom, int maxTileSize) {
        int columns = Math.max(1, (int) Math.ceil(pageWidth * zoom / maxTileSize));
        int rows = Math.max(1, (int) Math.ceil(pageHeight * zoom / maxTileSize));
        TileGrid grid = new TileGrid(rows, columns);
        grid.layout(pageWidth, pageHeight, zoom, 0, 0);
        return grid;
    }

    /** Sets every tile's areas for the page drawn at zoom with its top left at (offsetX, offsetY) on screen. */
    public void layout(int pageWidth, int pageHeight, float zoom, float offsetX, float offsetY) {
        for (Tile tile : tiles) {
            float left = (float) tile.getColumn() / columnCount;
            float top = (float) tile.getRow() / rowCount;
            float right = (float) (tile.getColumn() + 1) / columnCount;
            float bottom = (float) (tile.getRow() + 1) / rowCount;
            tile.getRect(Tile.NORMALIZED).set(left, top, right, bottom);
            RectF view = tile.getRect(Tile.VIEW);
            view.set(left * pageWidth * zoom, top * pageHeight * zoom, right * pageWidth * zoom, bottom * pageHeight * zoom);
            tile.getRect(Tile.SCREEN).set(view.left + offsetX, view.top + offsetY, view.right + offsetX, view.bottom + offsetY);
            tile.getRect(Tile.PAGE).set(left * pageWidth, top * pageHeight, right * pageWidth, bottom * pageHeight);
        }
    }

    public Tile getTile(int index) {
        return tiles[index];
    }

    public int getTileCount() {
        return tiles.length;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    /** Adds every rendered tile to the cache under the page id and the tile's view area. */
    public void addToCache(RenderCache cache, String pageId) {
        for (Tile tile : tiles) {
            if (tile.hasBitmap()) {
                cache.add(new TileCacheObject(tile.getBitmap(), pageId, new RectF(tile.getRect(Tile.VIEW))));
            }
        }
    }
}
