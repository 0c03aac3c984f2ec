/*
 * Starts the app with a consent configuration that places the notice in a web view, then acts as
 * that page by calling the SDK's JavaScript bridge methods directly. It waits for the web notice
 * fragment and checks that the native popup fragment is absent. It then finishes the page load by
 * hand and fetches the script URL the SDK evaluates, which proves the local server serves the web
 * SDK. Finally it replays shown, agree, consent change and hidden, and checks that the SDK no
 * longer needs to collect status and has every purpose enabled.
 */
package se.synenia.media.reader.consentmanagement

import android.content.pm.PackageInfo
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import io.didomi.sdk.R
import java.net.URL
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWebView
import se.synenia.media.reader.activity.StartPageActivity
import se.synenia.media.reader.activity.clearAppSingletons
import stubs.server.RunningServer

/** With the consent configuration's notice on the web view, the app's start shows the web notice; the page's agree consents and closes it. */
@RunWith(RobolectricTestRunner::class)
class ConsentWebNoticeTest {

    /**
     * Kept so that tearDown destroys the activity after a failed assertion as well.
     */
    private var started: ActivityController<StartPageActivity>? = null

    @After
    fun tearDown() {
        started?.destroy()
        clearAppSingletons()
    }

    /** Calls the bridge as the page does: a method by name, which must be a @JavascriptInterface. */
    private fun Any.js(method: String, vararg args: String) {
        // Finds the method by reflection. single throws unless exactly one public method has that
        // name and carries the annotation, so an overload or a missing annotation fails the call.
        // Afterwards the main looper idles 200 ms, so work the bridge posts has run before the
        // next assertion.
        javaClass.methods.single { it.name == method && it.isAnnotationPresent(JavascriptInterface::class.java) }.invoke(this, *args)
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
    }

    @Test
    fun webNoticeAgreeConsentsToAllAndCloses() {
        // Gives Robolectric's WebView shadow a current WebView package with a version name, before
        // the activity starts.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { versionName = "120.0.6099.230" })
        val activity = Robolectric.buildActivity(StartPageActivity::class.java).also { started = it }.setup().get()
        val didomi = awaitConsentReady()
        var notice: DialogFragment? = null
        var waited = 0
        // The same bounded wait as in the vendors test: up to 100 rounds of 50 ms, until the
        // notice fragment has a view.
        while (notice?.view == null && waited++ < 100) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            notice = activity.supportFragmentManager.findFragmentByTag("WebViewUIFragment") as DialogFragment?
        }
        assertNull(activity.supportFragmentManager.findFragmentByTag("ConsentNoticePopupFragment"))
        val view = notice!!.requireView().findViewById<WebView>(R.id.didomi_webview)
        val webView = shadowOf(view)
        assertEquals("file:///android_asset/didomi_webview_ui.html", webView.lastLoadedUrl)
        // Robolectric's web view runs no page, so the page-finished callback is invoked by hand.
        // This makes the client evaluate its script, which the next lines read back.
        webView.webViewClient.onPageFinished(view, webView.lastLoadedUrl)
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        // Takes the first quoted http URL ending in .js from the last evaluated script. The !!
        // fails the test if there is none.
        val sdkUrl = Regex("\"(http[^\"]+\\.js)\"").find(webView.lastEvaluatedJavascript)!!.groupValues[1]
        assertTrue(URL(sdkUrl).readText().contains("DidomiWebSdk"))

        val page = webView.getJavascriptInterface("DidomiAndroid")
        page.js("onNoticeShown")
        assertTrue(didomi.isNoticeVisible())
        page.js("onNoticeClickAgree")
        // This JSON enables every purpose, which is why the later check that all purposes are
        // enabled can pass.
        page.js("onConsentChanged", AGREE_TO_ALL)
        page.js("onNoticeHidden")
        assertFalse(didomi.isNoticeVisible())
        assertFalse(didomi.shouldUserStatusBeCollected())
        assertTrue(didomi.currentUserStatus.purposes.values.all { it.enabled })
        // Accepts either state: the fragment is being removed, or its dialog is already gone.
        assertTrue(notice.isRemoving || notice.dialog == null)
    }

    companion object {
        /** What the web SDK (stubs/server/data/consent/web_sdk.js) sends for agree with this configuration. */
        private const val AGREE_TO_ALL = """{"purposes":{"consent":{"enabled":["functional","analytical","marketing",
            "cookies","create_ads_profile","select_personalized_ads"],"disabled":[]},"legitimate_interest":{"enabled":
            ["select_basic_ads","measure_ad_performance","market_research","improve_products"],"disabled":[]}},
            "vendors":{"consent":{"enabled":["c:prenlytics","c:prenly-ads","755"],"disabled":[]},
            "legitimate_interest":{"enabled":["755"],"disabled":[]}}}"""

        private lateinit var server: RunningServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Set only while the server starts, so that this server serves the web-notice
            // configuration. It is cleared right away so that other test classes in the same JVM
            // do not inherit it.
            System.setProperty("localserver.consentNotice", "web")
            server = startConsentServer()
            System.clearProperty("localserver.consentNotice")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = stopConsentServer(server)
    }
}
