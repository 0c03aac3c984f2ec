/*
 * Fetches a page image from the local stub server using the Koin OkHttpClient named "PrenlyApi"
 * and writes it to a temp file. It then renders that file into a TileGrid with
 * BitmapTileJobFactory and adds the tiles to the Koin RenderCache. The test checks three things:
 * the grid's size, each tile's bitmap size, and that the cache returns the same bitmap object for
 * each tile's view rect. The server lifecycle and the base URL property are handled at class
 * level.
 */
package se.synenia.media.reader.replica.renderer

import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import se.synenia.media.reader.activity.clearAppSingletons
import se.synenia.media.reader.replica.renderer.bitmap.BitmapTileJobFactory
import se.synenia.media.reader.replica.renderer.cache.RenderCache
import se.synenia.prenlyapi.api.PrenlyApiConfiguration
import stubs.server.LocalServer
import stubs.server.RunningServer

@RunWith(RobolectricTestRunner::class)
class PageTilesTest {

    @After
    fun tearDown() = clearAppSingletons()

    @Test
    fun pageImageIsCutIntoTilesAtAZoomAndTheCacheReturnsThem() {
        val koin = GlobalContext.get()
        val file = File.createTempFile("page", ".jpg")
        // use closes the response once the body bytes have been written to the file.
        koin.get<OkHttpClient>(named("PrenlyApi")).newCall(Request.Builder().url(server.baseUrl + "media/page_1.jpg").build())
            .execute().use { file.writeBytes(it.body!!.bytes()) }

        // The assertions below expect a 3 × 4 grid of 200 × 200 tiles for this 600 × 800 page, so
        // 600 / 3 = 200 and 800 / 4 = 200.
        val grid = TileGrid.forPage(600, 800, 2f, 512)
        val factory = BitmapTileJobFactory(1, grid, true, 1080.0, 1920.0, file)
        // The factory's page size must match the downloaded image's 600 × 800 pixels.
        assertEquals(600 to 800, factory.pageWidth to factory.pageHeight)
        factory.renderTiles(false)
        // Closed after rendering, before the tiles are handed to the cache.
        factory.close()
        val cache = koin.get<RenderCache>()
        grid.addToCache(cache, "page-1")

        assertEquals(3 to 4, grid.columnCount to grid.rowCount)
        for (i in 0 until grid.tileCount) {
            val tile = grid.getTile(i)
            assertEquals(200 to 200, tile.bitmapWidth to tile.bitmapHeight)
            // assertSame checks that the cache returns the tile's own bitmap object, not just an
            // equal one.
            assertSame(tile.bitmap, cache.find("page-1", tile.getRect(Tile.VIEW)))
        }
    }

    companion object {
        private lateinit var server: RunningServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = LocalServer.start(0)
            System.setProperty(PrenlyApiConfiguration.BASE_URL_PROPERTY, server.apiUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty(PrenlyApiConfiguration.BASE_URL_PROPERTY)
        }
    }
}
