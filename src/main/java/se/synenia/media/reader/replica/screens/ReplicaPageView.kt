/*
 * Rendering runs in three stages across two threads. setPage or a size change takes a snapshot of
 * the page, file and size. The background work measures the image, lays out and renders the grid,
 * and caches its tiles. A post back to the main thread installs the grid only if the view still
 * shows that page at that size. onDraw takes the bitmaps from the cache rather than from the
 * grid's tiles, so a tile is drawn only while the cache returns it.
 */
package se.synenia.media.reader.replica.screens

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import java.io.File
import org.koin.core.context.GlobalContext
import se.synenia.media.reader.libjpeg.TiledJpeg
import se.synenia.media.reader.replica.renderer.Tile
import se.synenia.media.reader.replica.renderer.TileGrid
import se.synenia.media.reader.replica.renderer.TileJobFactory
import se.synenia.media.reader.replica.renderer.bitmap.BitmapTileJobFactory
import se.synenia.media.reader.replica.renderer.cache.RenderCache
import se.synenia.media.reader.replica.renderer.jpeg.JpegTileJobFactory
import se.synenia.media.reader.thread.Dispatch
import unnamed.LogHolder

/**
 * One replica page drawn from its file through tiles: once the view has a size, the page is cut
 * into a [TileGrid] fitted and centred in it, the tile jobs render off the main thread (a JPEG
 * through [JpegTileJobFactory], other images through [BitmapTileJobFactory]), the tiles go into
 * the [RenderCache] under [pageId], and the view draws each tile it finds there.
 */
class ReplicaPageView(context: Context) : View(context) {

    /**
     * Taken from the global Koin container; onDraw looks tiles up in the same cache they are added
     * to.
     */
    private val renderCache: RenderCache = GlobalContext.get().get()
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private var pageNr = 0
    private var file: File? = null
    private var grid: TileGrid? = null

    /**
     * It stays empty until setPage and is the key for both adding and finding tiles.
     */
    var pageId: String = ""
        private set

    fun setPage(pageNr: Int, pageId: String, file: File) {
        this.pageNr = pageNr
        this.pageId = pageId
        this.file = file
        // Clearing the grid stops onDraw from showing the previous page's tiles while the new page
        // renders.
        grid = null
        // Before layout the size is 0, and onSizeChanged starts the render once there is a size.
        if (width > 0 && height > 0) render()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (w > 0 && h > 0) render()
    }

    private fun render() {
        val file = file?.takeIf { it.isFile } ?: return
        // Copied before leaving the main thread, so the background work never reads the view's
        // fields and the result can be matched later.
        val id = pageId
        val nr = pageNr
        val w = width
        val h = height
        Dispatch.async.bg {
            val rendered = try {
                renderTiles(file, nr, w, h, id)
            } catch (e: Exception) {
                LogHolder.logger.warn(e, "Page $id could not be drawn")
                // A failed render leaves the grid null, so the page stays blank.
                return@bg
            }
            // The result is dropped if the page or size changed meanwhile, since setPage or
            // onSizeChanged has already started a newer render.
            post { if (pageId == id && width == w && height == h) { grid = rendered; invalidate() } }
        }
    }

    private fun renderTiles(file: File, pageNr: Int, w: Int, h: Int, id: String): TileGrid {
        // inJustDecodeBounds reads only the image's size and MIME type, without decoding pixels.
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(file.path, it) }
        // The page is fitted whole. A 2000×3000 image in a 1000×1000 view gives zoom min(0.5,
        // 0.333) = 0.333. It is drawn 667×1000, and forPage makes 2 columns and 2 rows, from
        // ceil(667/512) and ceil(1000/512).
        val zoom = minOf(w.toFloat() / size.outWidth, h.toFloat() / size.outHeight)
        val grid = TileGrid.forPage(size.outWidth, size.outHeight, zoom, MAX_TILE_SIZE)
        // forPage laid the grid out at offset 0; this layout centres it. In the example above the
        // x offset is 166.7 and the y offset 0.
        grid.layout(size.outWidth, size.outHeight, zoom, (w - size.outWidth * zoom) / 2, (h - size.outHeight * zoom) / 2)
        // A JPEG the tiled decoder cannot open falls back to the bitmap factory. The factory
        // receives the view size as the screen size it uses to order on-screen tiles first.
        val factory: TileJobFactory = if (size.outMimeType == "image/jpeg") {
            try {
                JpegTileJobFactory(pageNr, grid, true, w.toDouble(), h.toDouble(), file)
            } catch (e: TiledJpeg.OpenedFailedException) {
                BitmapTileJobFactory(pageNr, grid, true, w.toDouble(), h.toDouble(), file)
            }
        } else {
            BitmapTileJobFactory(pageNr, grid, true, w.toDouble(), h.toDouble(), file)
        }
        try {
            // Renders at full resolution in this thread; finally closes the factory even when
            // rendering throws.
            factory.renderTiles(false)
        } finally {
            factory.close()
        }
        // Tiles are cached under their view rects, the same rects onDraw looks them up by.
        grid.addToCache(renderCache, id)
        return grid
    }

    override fun onDraw(canvas: Canvas) {
        val grid = grid ?: return
        for (i in 0 until grid.tileCount) {
            val tile = grid.getTile(i)
            // A tile the cache does not return is skipped; a found bitmap is scaled into the
            // tile's centred screen rect.
            val bitmap = renderCache.find(pageId, tile.getRect(Tile.VIEW)) ?: continue
            canvas.drawBitmap(bitmap, null, tile.getRect(Tile.SCREEN), paint)
        }
    }

    private companion object {
        /**
         * The largest tile side, in view pixels.
         */
        const val MAX_TILE_SIZE = 512
    }
}
