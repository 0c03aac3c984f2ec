package se.synenia.media.reader.consentmanagement

import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import se.synenia.media.reader.activity.clearAppSingletons
import stubs.server.RunningServer

/** The consent SDK's user sync against the local server's sync endpoint. */
@RunWith(RobolectricTestRunner::class)
class ConsentSyncTest {

    @After
    fun tearDown() = clearAppSingletons()

    @Test
    fun setUserTakesTheChoicesTheServerKeepsForTheUser() {
        val didomi = awaitConsentReady()
        assertTrue(didomi.shouldUserStatusBeCollected())

        var synced = false
        didomi.setUser("reader-sync") { synced = true }
        var waited = 0
        while (!synced && waited++ < 200) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }

        assertTrue("synced", synced)
        val status = didomi.currentUserStatus
        assertTrue(status.purposes.getValue("analytical").enabled)
        assertFalse(status.purposes.getValue("marketing").enabled)
        assertTrue(status.vendors.getValue("c:prenlytics").enabled)
        assertTrue(status.consentString.isNotEmpty())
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
