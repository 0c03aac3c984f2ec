package se.synenia.media.reader.consentmanagement

import android.preference.PreferenceManager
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

/** The GPP string the consent SDK stores once the user has chosen. */
@RunWith(RobolectricTestRunner::class)
class ConsentGppTest {

    @After
    fun tearDown() = clearAppSingletons()

    @Test
    fun agreeToAllStoresTheGppStringWithTheTcfSection() {
        val didomi = awaitConsentReady()
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        fun awaitGpp(done: (String?) -> Boolean) {
            var waited = 0
            while (!done(prefs.getString("IABGPP_HDR_GppString", null)) && waited++ < 200) {
                Thread.sleep(50)
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            }
        }
        // The start stores the GPP string of no choices in the background; the save's own job then replaces it.
        awaitGpp { it != null }
        assertTrue(didomi.setUserAgreeToAll())
        awaitGpp { it?.endsWith(didomi.currentUserStatus.consentString) == true }

        // The header (type 3, version 1, one section: TCF EU v2 = id 2), then the TC string.
        assertEquals("DBABMA~" + didomi.currentUserStatus.consentString, prefs.getString("IABGPP_HDR_GppString", null))
        assertEquals("2", prefs.getString("IABGPP_GppSID", null))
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
