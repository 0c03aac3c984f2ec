/*
 * Checks that opening the start page sends a Matomo "prenly_app_open" event to the local server.
 * The event is sent once analytical consent is given, and again after a simulated restart that
 * relies on the stored consent. The tracker's API URL system property points at the server's
 * matomo.php, and the server lists the requests it received at matomo/requests, which received()
 * reads as JSON. Consent is given through the consent module, and tests wait for the analytical
 * purpose to be reported before opening the start page. Waits poll by sleeping and idling the main
 * looper.
 */
package se.synenia.media.reader.reporting

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import java.net.URL
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.matomo.sdk.TrackerBuilder
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder
import se.synenia.media.reader.activity.StartPageActivity
import se.synenia.media.reader.activity.clearAppSingletons
import se.synenia.prenlyapi.api.PrenlyApiConfiguration
import stubs.server.LocalServer
import stubs.server.RunningServer
import se.synenia.media.reader.consentmanagement.awaitConsentReady
import se.synenia.prenly.domain.consentmanagement.Cmp

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    @After
    fun tearDown() = clearAppSingletons()

    @Test
    fun openingTheStartPageSendsAnAppOpenWithItsDimensions() {
        // The configuration names a consent module: tracking waits for the user's consent.
        awaitConsentReady().setUserAgreeToAll()
        // Without this wait, the start page could open before the consent has been saved.
        awaitAnalyticalConsent()
        // Opening the start page brings the app to the foreground; leaving it dispatches the queue.
        Robolectric.buildActivity(StartPageActivity::class.java).setup().pause().stop()

        // Only the newest app open is checked. Its site id, event category and action, and custom
        // dimension 15 must match these values.
        val request = appOpens(1).last()
        assertEquals("15", request["idsite"])
        assertEquals("prenly-event", request["e_c"])
        assertEquals("interaction", request["e_a"])
        assertEquals("0", request["dimension15"])
    }

    @Test
    fun appOpenIsSentAfterARestartWithStoredConsent() {
        awaitConsentReady().setUserAgreeToAll()
        awaitAnalyticalConsent()
        // Counts the app opens already received, so the restart must add exactly one more on top
        // of this count.
        val before = received().size
        // Clearing the singletons and calling onCreate again imitates a fresh app start. Stored
        // consent is kept.
        clearAppSingletons()
        (RuntimeEnvironment.getApplication() as SyneniaReaderApplication).onCreate()
        // The start page opens once the consent module is set up, before its SDK has read the stored consent.
        var waited = 0
        // Waits up to 200 × 25 ms for the consent module to be enabled. It does not fail if that
        // never happens.
        while (!ConsentManagementModuleHolder.isCmpEnabled() && waited++ < 200) {
            Thread.sleep(25)
            ShadowLooper.idleMainLooper()
        }
        Robolectric.buildActivity(StartPageActivity::class.java).setup()
        awaitConsentReady()
        // Dispatches the queued events directly instead of waiting for the activity to stop.
        Analytics.dispatch()
        appOpens(before + 1)
    }

    /** The SDK reports the saved consent from the background job that ends the save, through the main thread. */
    private fun awaitAnalyticalConsent() {
        // Set from the status stream's emissions. The status is true only when the analytical
        // purpose is granted.
        var analytical = false
        val subscription = ConsentManagementModuleHolder.subscribeForConsentModuleStatusChanges()
            .subscribe { analytical = it.prenlyConsentsStatus?.get(Cmp.Purpose.ANALYTICAL) == true }
        var waited = 0
        // Polls at most 100 times, 50 ms each, and does not fail on timeout. The subscription is
        // disposed in either case.
        while (!analytical && waited++ < 100) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        subscription.dispose()
    }

    /**
     * Fetches every request the server has logged and keeps only those whose event name (e_n) is
     * the app open.
     */
    private fun received() = jacksonObjectMapper().readValue<List<Map<String, String>>>(URL(server.baseUrl + "matomo/requests"))
        .filter { it["e_n"] == "prenly_app_open" }

    /** The app opens the server has received, once there are [count]. */
    private fun appOpens(count: Int): List<Map<String, String>> {
        // Polls at most 100 times, 50 ms each, until at least count app opens have arrived. The
        // assertion after the loop fails otherwise.
        for (i in 0 until 100) {
            if (received().size >= count) break
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        assertTrue("no app open received", received().size >= count)
        return received()
    }

    companion object {
        private lateinit var server: RunningServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = LocalServer.start(0)
            System.setProperty(PrenlyApiConfiguration.BASE_URL_PROPERTY, server.apiUrl)
            // Points the Matomo tracker at the local server's matomo.php, so tracking requests
            // reach the server.
            System.setProperty(TrackerBuilder.API_URL_PROPERTY, server.baseUrl + "matomo.php")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty(PrenlyApiConfiguration.BASE_URL_PROPERTY)
            System.clearProperty(TrackerBuilder.API_URL_PROPERTY)
        }
    }
}
