/*
 * Runs the app's start with the API on the local server but the consent SDK's base URL on another
 * local address. The test then waits for the SDK and agrees to all.
 */
package se.synenia.media.reader.consentmanagement

import com.iabtcf.decoder.TCString
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.synenia.media.reader.activity.clearAppSingletons
import se.synenia.prenlyapi.api.PrenlyApiConfiguration
import stubs.server.LocalServer
import stubs.server.RunningServer

/** The consent SDK's remote files unreachable: the configuration and vendor list bundled as assets are used. */
@RunWith(RobolectricTestRunner::class)
class ConsentFallbackTest {

    @After
    fun tearDown() = clearAppSingletons()

    @Test
    fun bundledConfigurationIsUsedWhenTheServerIsUnreachable() {
        val didomi = awaitConsentReady()
        didomi.setUserAgreeToAll()
        // The vendor list version in the consent string and a marker text in the web view script
        // show that the bundled files were loaded.
        assertEquals(79, TCString.decode(didomi.currentUserStatus.consentString).vendorListVersion)
        assertTrue(didomi.getJavaScriptForWebView().contains("reader-bundled"))
    }

    companion object {
        private lateinit var server: RunningServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = LocalServer.start(port = 0)
            System.setProperty(PrenlyApiConfiguration.BASE_URL_PROPERTY, server.apiUrl)
            // Set in @BeforeClass so the property is in place before the Application starts the
            // consent SDK.
            System.setProperty(SDK_BASE_URL, "http://127.0.0.1:9/consent/sdk/")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty(PrenlyApiConfiguration.BASE_URL_PROPERTY)
            // Clearing both properties keeps these URLs out of other test classes in the same JVM.
            System.clearProperty(SDK_BASE_URL)
        }
    }
}
