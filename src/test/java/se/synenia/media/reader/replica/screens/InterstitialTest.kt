/*
 * Opens ReplicaActivity with intents from ReplicaActivity.intent for one issue and waits until the
 * interstitial WebView has loaded its HTML through loadDataWithBaseURL. The test then checks which
 * ad text that HTML contains. One test also calls the WebView's "PrenlyAdInterface" postMessage
 * with "collapse", and expects both the WebView and the fragment in replicaInterstitialContainer
 * to be gone. The stub server runs for the whole class, and app singletons are cleared after each
 * test.
 */
package se.synenia.media.reader.replica.screens

import android.content.Intent
import android.webkit.WebView
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import se.synenia.media.reader.R
import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.media.reader.activity.clearAppSingletons
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenlyapi.api.PrenlyApiConfiguration
import stubs.server.LocalServer
import stubs.server.RunningServer

@RunWith(RobolectricTestRunner::class)
class InterstitialTest {

    @After
    fun tearDown() = clearAppSingletons()

    private val issue = IssueIdentifier(1, "1-2026-12-10")

    /**
     * Gives up after 200 rounds without failing. Each round sleeps 50 ms and idles the main looper
     * for 50 ms. A timeout therefore shows up as a failure in the caller's next assertion.
     */
    private fun waitFor(done: () -> Boolean) {
        var waited = 0
        while (!done() && waited++ < 200) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
    }

    /** The reader opened with the intent, once its interstitial's page is loaded, and that page's text. */
    private fun readerWithInterstitial(intent: Intent): Pair<ReplicaActivity, String> {
        val reader = Robolectric.buildActivity(ReplicaActivity::class.java, intent).setup().get()
        // Looks the view up again on each call, because it may not exist yet or may already have
        // been removed.
        fun webView() = reader.findViewById<WebView>(R.id.webViewInterstitial)
        // Waits for both the WebView and its first loadDataWithBaseURL call.
        waitFor { webView()?.let { shadowOf(it).lastLoadDataWithBaseURL } != null }
        return reader to shadowOf(webView()).lastLoadDataWithBaseURL.data
    }

    @Test
    fun interstitialShowsAndClosesItself() {
        val intent = ReplicaActivity.intent(SyneniaReaderApplication.instance, null, issue, partId = 1, pageNr = 3)
        val (reader, page) = readerWithInterstitial(intent)
        fun webView() = reader.findViewById<WebView>(R.id.webViewInterstitial)
        assertTrue(page.contains("Winter sale (portrait)"))

        // The interface object's type is not known here, so postMessage is found and called by
        // reflection, as page script would call it.
        val adInterface = shadowOf(webView()).getJavascriptInterface("PrenlyAdInterface")
        adInterface.javaClass.getMethod("postMessage", String::class.java).invoke(adInterface, "collapse")
        // Returns as soon as the view is gone, which the collapse message is expected to cause.
        waitFor { webView() == null }
        assertNull(reader.supportFragmentManager.findFragmentById(R.id.replicaInterstitialContainer))
    }

    /** Opened at an article, the reader shows the interstitial of the article's page (201 is on page 2). */
    @Test
    fun interstitialOfTheOpenedArticlesPageShows() {
        val intent = ReplicaActivity.intent(SyneniaReaderApplication.instance, null, issue, partId = 2, articleId = 201)
        // The expected text depends on the article: article 201 is on page 2, whose interstitial
        // is the sport ad.
        assertTrue(readerWithInterstitial(intent).second.contains("Sport (portrait)"))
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
