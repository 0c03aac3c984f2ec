package se.synenia.media.reader.reporting

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import java.net.URL
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.matomo.sdk.TrackerBuilder
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import se.synenia.media.reader.activity.StartPageActivity
import se.synenia.media.reader.activity.clearAppSingletons
import se.synenia.prenlyapi.api.PrenlyApiConfiguration
import stubs.server.LocalServer
import stubs.server.RunningServer
import se.synenia.media.reader.consentmanagement.awaitConsentReady

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    @After
    fun tearDown() = clearAppSingletons()

    @Test
    fun openingTheStartPageSendsAnAppOpenWithItsDimensions() {
        // The configuration names a consent module: tracking waits for the user's consent.
        awaitConsentReady().setUserAgreeToAll()
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        // Opening the start page brings the app to the foreground; leaving it dispatches the queue.
        Robolectric.buildActivity(StartPageActivity::class.java).setup().pause().stop()

        fun received(): List<Map<String, String>> = jacksonObjectMapper().readValue(URL(server.baseUrl + "matomo/requests"))
        var request = received().firstOrNull { it["e_n"] == "prenly_app_open" }
        for (i in 0 until 100) {
            if (request != null) break
            Thread.sleep(50)
            request = received().firstOrNull { it["e_n"] == "prenly_app_open" }
        }
        assertNotNull("no app open received", request)
        request!!
        assertEquals("15", request["idsite"])
        assertEquals("prenly-event", request["e_c"])
        assertEquals("interaction", request["e_a"])
        assertEquals("0", request["dimension15"])
    }

    companion object {
        private lateinit var server: RunningServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = LocalServer.start(0)
            System.setProperty(PrenlyApiConfiguration.BASE_URL_PROPERTY, server.apiUrl)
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
