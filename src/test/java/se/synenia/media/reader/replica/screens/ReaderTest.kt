/*
 * Walks a user's path into the reader. The start page is set up, the issue is opened through
 * IssueDownloadService, and the ReplicaActivity started from that call is built. The first page's
 * drawn pixels are compared with the downloaded page image. The test then picks a page from the
 * overview and opens reading mode, where the article HTML must appear. Native graphics mode is
 * needed so that drawing into a Bitmap produces real pixels for the comparison. waitFor pumps the
 * main looper between polls, and fails with "timed out" after 200 rounds.
 */
package se.synenia.media.reader.replica.screens

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import se.synenia.media.reader.R
import se.synenia.media.reader.activity.ArticleReaderActivity
import se.synenia.media.reader.activity.StartPageActivity
import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.media.reader.activity.clearAppSingletons
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService
import se.synenia.media.reader.utils.StorageUtils
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenlyapi.api.PrenlyApiConfiguration
import stubs.server.LocalServer
import stubs.server.RunningServer

/** The reader as a user reaches it: a free issue opened from the start page, its pages, overview and reading mode. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderTest {

    @After
    fun tearDown() = clearAppSingletons()

    private fun waitFor(done: () -> Boolean) {
        repeat(200) {
            if (done()) return
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
        // Reached only after all 200 rounds have failed. Checks one last time, and the assertion
        // fails if the condition still does not hold.
        assertTrue("timed out", done())
    }

    @Test
    fun freeIssueOpensOnItsTiledPagesWithOverviewAndReadingMode() {
        // The start page is set up first, as it would be before the cover is tapped.
        Robolectric.buildActivity(StartPageActivity::class.java).setup()
        val issue = IssueIdentifier(1, "1-2026-12-10")
        // What tapping the issue's cover on the start page does.
        IssueDownloadService.forIssue(issue).open()
        // Robolectric records activities started from the application instead of launching them,
        // so the reader is built from the recorded intent.
        val started = shadowOf(SyneniaReaderApplication.instance)
        waitFor { started.peekNextStartedActivity() != null }
        val reader = Robolectric.buildActivity(ReplicaActivity::class.java, started.nextStartedActivity).setup().get()

        val pager = reader.findViewById<ViewPager2>(R.id.replicaPager)
        // Goes from the pager to its inner RecyclerView, then to the first item, then to that
        // item's first child. The safe casts return null while nothing is laid out yet.
        fun page(): ReplicaPageView? = ((pager.getChildAt(0) as RecyclerView).getChildAt(0) as? ViewGroup)?.getChildAt(0) as? ReplicaPageView
        // The downloaded image of page 1, stored under the issue's directory.
        val file = File(StorageUtils.getIssueDir(issue), "page-1-2026-12-10-1")
        val art = BitmapFactory.decodeFile(file.path)
        // Draws the view into an ARGB_8888 bitmap of the view's own size.
        fun drawn(view: ReplicaPageView) = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        // The tiles reach the view through a post from the render thread, so wait until it draws them.
        waitFor { page()?.let { it.width > 0 && drawn(it).getPixel(it.width / 2, it.height / 2) != 0 } == true }
        val view = page()!!
        val drawn = drawn(view)
        // The view's centre pixel must have the same colour as the centre pixel of the source
        // image.
        assertEquals(art.getPixel(art.width / 2, art.height / 2), drawn.getPixel(view.width / 2, view.height / 2))

        reader.findViewById<View>(R.id.replicaOverviewButton).performClick()
        val overview = reader.findViewById<RecyclerView>(R.id.replicaOverview)
        assertEquals(5, overview.adapter!!.itemCount)
        // Measured and laid out by hand at 480 × 2000, so view holders exist for
        // findViewHolderForAdapterPosition.
        overview.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        overview.layout(0, 0, 480, 2000)
        // The test expects the right page of overview item 2 to move the pager to item 4 and to
        // hide the overview.
        overview.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.rightPage).performClick()
        assertEquals(4, pager.currentItem)
        assertEquals(View.GONE, overview.visibility)

        reader.findViewById<View>(R.id.replicaReadingModeButton).performClick()
        // The reading mode intent is the last one the reader started.
        val readingMode = Robolectric.buildActivity(ArticleReaderActivity::class.java, shadowOf(reader).nextStartedActivity).setup().get()
        waitFor { readingMode.findViewById<WebView>(R.id.web_view)?.let { shadowOf(it).lastLoadDataWithBaseURL } != null }
        val shown = shadowOf(readingMode.findViewById<WebView>(R.id.web_view)).lastLoadDataWithBaseURL
        // Passes the HTML as the failure message, so a mismatch shows what was loaded.
        assertTrue(shown.data, shown.data.contains("<h1>Article 201</h1>"))
        assertNotNull(readingMode.issue)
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
