/*
 * Checks the US privacy string that the consent SDK writes to the default shared preferences when
 * it runs a CCPA configuration from the local server. The app's own SDK start is awaited first.
 * The instance is then cleared, so initialize builds a new one with the CCPA configuration URL.
 * That new instance is polled until it is ready, and the stored string is then read after the
 * start, after agree to all and after disagree to all.
 */
package se.synenia.media.reader.consentmanagement

import android.preference.PreferenceManager
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import se.synenia.media.reader.activity.clearAppSingletons
import stubs.server.RunningServer

/** A CCPA configuration stores the US privacy string instead of the IAB TCF strings. */
@RunWith(RobolectricTestRunner::class)
class ConsentRulesTest {

    /**
     * No activity is built here, so only clearAppSingletons is needed.
     */
    @After
    fun tearDown() = clearAppSingletons()

    @Test
    fun ccpaConfigurationStoresTheUsPrivacyString() {
        awaitConsentReady()
        Didomi.clearInstance()
        val didomi = Didomi.getInstance()
        val configUrl = server.baseUrl + "consent/sdk/tcf/v3/didomi_config_ccpa.json"
        didomi.initialize(RuntimeEnvironment.getApplication(), DidomiInitializeParameters(apiKey = "local-key", remoteConfigurationUrl = configUrl))
        var waited = 0
        // Stops on ready or on error, or after 300 rounds of about 50 ms of sleep each; on error
        // or timeout the next assertion fails.
        while (!didomi.isReady && !didomi.isError && waited++ < 300) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
        assertTrue(didomi.isReady)
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // The start stores the string of a user who has not chosen yet.
        assertEquals("1NNN", prefs.getString("IABUSPrivacy_String", null))

        // Agree changes only the second character from N to Y. The disagree after it keeps that
        // and also turns the third character to Y.
        assertTrue(didomi.setUserAgreeToAll())
        assertEquals("1YNN", prefs.getString("IABUSPrivacy_String", null))
        assertTrue(didomi.setUserDisagreeToAll())
        assertEquals("1YYN", prefs.getString("IABUSPrivacy_String", null))
    }

    companion object {
        private lateinit var server: RunningServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = startConsentServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = stopConsentServer(server)
    }
}
