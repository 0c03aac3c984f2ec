/*
 * Tests the consent SDK's user calls against the local server: setUser syncing, batch
 * loadUserStatuses, the consent.given event sent when the notice's agree button is clicked, and a
 * status transaction. Most tests use the instance returned by awaitConsentReady and build no
 * activity. The notice test builds StartPageActivity and destroys it in a finally block.
 * Asynchronous results are awaited with loops of real sleep and main-looper idling. Server events
 * are read from its JSON events endpoint by awaitServerEvent. The assertions expect the server to
 * hold choices for reader-sync and reader-batch, and none for reader-new.
 */
package se.synenia.media.reader.consentmanagement

import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import io.didomi.sdk.DidomiUserParameters
import io.didomi.sdk.R
import io.didomi.sdk.events.SyncReadyEvent
import io.didomi.sdk.functionalinterfaces.DidomiEventListener
import io.didomi.sdk.models.LoadUserStatusResult
import io.didomi.sdk.user.model.UserAuth
import java.net.URL
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import se.synenia.media.reader.activity.StartPageActivity
import se.synenia.media.reader.activity.clearAppSingletons
import stubs.server.RunningServer

/** The consent SDK's user sync against the local server's sync endpoint. */
@RunWith(RobolectricTestRunner::class)
class ConsentSyncTest {

    @After
    fun tearDown() = clearAppSingletons()

    @Test
    fun setUserTakesTheChoicesTheServerKeepsForTheUserAndTellsTheListeners() {
        val didomi = awaitConsentReady()
        // Before any sync, the device's user still has to choose.
        assertTrue(didomi.shouldUserStatusBeCollected())
        // Copy-on-write lists, because the listener can add to them while the wait loop reads
        // them.
        val syncedUsers = java.util.concurrent.CopyOnWriteArrayList<String?>()
        val readyEvents = java.util.concurrent.CopyOnWriteArrayList<SyncReadyEvent>()
        didomi.addEventListener(object : DidomiEventListener {
            override fun syncReady(event: SyncReadyEvent) {
                syncedUsers += event.organizationUserId
                readyEvents += event
            }
        })

        // Waits for both the setUser callback and a listener event for this id, for up to 200
        // rounds of 50 ms. Only the callback is asserted here; a missing listener event fails the
        // list comparisons later.
        fun setUserAndWait(id: String) {
            var synced = false
            didomi.setUser(id) { synced = true }
            var waited = 0
            while ((!synced || id !in syncedUsers) && waited++ < 200) {
                Thread.sleep(50)
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            }
            assertTrue("synced $id", synced)
        }
        setUserAndWait("reader-sync")

        assertEquals(listOf("reader-sync"), syncedUsers)
        val status = didomi.currentUserStatus
        assertTrue(status.purposes.getValue("analytical").enabled)
        assertFalse(status.purposes.getValue("marketing").enabled)
        assertTrue(status.vendors.getValue("c:prenlytics").enabled)
        assertTrue(status.consentString.isNotEmpty())
        // The listener acknowledges the server's status it applied: the server records sync.acknowledged for the user.
        assertTrue(readyEvents.single().statusApplied)
        assertTrue(readyEvents.single().syncAcknowledged())
        // Polled for up to about 5 s; the !! below fails the test if no event arrived.
        val acknowledged = awaitServerEvent { it.path("type").asText() == "sync.acknowledged" }
        assertEquals("reader-sync", acknowledged!!.path("user").path("organization_user_id").asText())

        // Another user right after: synced too, as a new user, without the first user's choices.
        setUserAndWait("reader-new")
        assertEquals(listOf("reader-sync", "reader-new"), syncedUsers)
        // The new user gets none of the first user's choices: analytical is off again, and the
        // status has to be collected.
        assertFalse(didomi.currentUserStatus.purposes.getValue("analytical").enabled)
        assertTrue(didomi.shouldUserStatusBeCollected())
    }

    @Test
    fun loadUserStatusesLoadsEachUsersChoicesInOneBatch() {
        val didomi = awaitConsentReady()
        val ids = listOf("reader-sync", "reader-batch", "reader-new")
        var results: Array<LoadUserStatusResult>? = null
        // The callback sets results; the loop below waits up to 200 rounds for it and leaves
        // results null on timeout, so the !! then fails the test.
        didomi.loadUserStatuses(ids.map { DidomiUserParameters(UserAuth(it)) }.toTypedArray()) { results = it }
        var waited = 0
        while (results == null && waited++ < 200) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }

        // Keyed by user id, so the order of the returned array does not matter.
        val byId = results!!.associateBy { it.userAuth.id }
        assertEquals(LoadUserStatusResult.Status.Synced, byId.getValue("reader-sync").status)
        assertTrue(byId.getValue("reader-sync").currentUserStatus!!.purposes.getValue("analytical").enabled)
        assertTrue(byId.getValue("reader-batch").currentUserStatus!!.purposes.getValue("marketing").enabled)
        assertFalse(byId.getValue("reader-batch").currentUserStatus!!.purposes.getValue("analytical").enabled)
        assertEquals(LoadUserStatusResult.Status.NewUser, byId.getValue("reader-new").status)
        // Loading other users' statuses leaves the device's own status unchosen.
        assertTrue("the device's own user still has to choose", didomi.shouldUserStatusBeCollected())
    }

    @Test
    fun agreeOnTheNoticeSendsTheConsentGivenEventToTheServer() {
        // This class has no activity field and tearDown only clears singletons, so the controller
        // is destroyed in the finally block below.
        val started = Robolectric.buildActivity(StartPageActivity::class.java).setup()
        try {
            awaitConsentReady()
            var notice: DialogFragment? = null
            var waited = 0
            // The same polling as awaitDialog: up to 100 rounds until the notice fragment has a
            // view.
            while (notice?.view == null && waited++ < 100) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
                notice = started.get().supportFragmentManager.findFragmentByTag("ConsentNoticePopupFragment") as DialogFragment?
            }
            notice!!.requireView().findViewById<Button>(R.id.button_notice_footer_agree).performClick()
            val given = awaitServerEvent { it.path("type").asText() == "consent.given" && it.path("parameters").path("action").asText() == "click" }

            val parameters = given!!.path("parameters")
            // Agree enables both purposes, and an empty previous_purposes.enabled shows that none
            // were enabled before.
            assertTrue(parameters.path("purposes").path("enabled").map { it.asText() }.containsAll(listOf("analytical", "marketing")))
            assertTrue(parameters.path("previous_purposes").path("enabled").isEmpty)
            // Vendor state is read from the user's token, not from the event parameters.
            assertTrue(given.path("user").path("token").path("vendors").path("enabled").any { it.asText() == "c:prenlytics" })
        } finally {
            started.destroy()
        }
    }

    @Test
    fun aTransactionSavesItsChangesOnCommit() {
        val didomi = awaitConsentReady()
        // Changes are staged in the transaction; currentUserStatus is unchanged until commit.
        val transaction = didomi.openCurrentUserStatusTransaction()
            .enablePurposes("functional", "analytical").disablePurpose("marketing").enableVendor("c:prenlytics")
        assertFalse(didomi.currentUserStatus.purposes.getValue("analytical").enabled)

        assertTrue(transaction.commit())
        val status = didomi.currentUserStatus
        assertTrue(status.purposes.getValue("analytical").enabled)
        assertFalse(status.purposes.getValue("marketing").enabled)
        assertTrue(status.vendors.getValue("c:prenlytics").enabled)
        // After the commit, the user counts as having chosen.
        assertFalse(didomi.shouldUserStatusBeCollected())
    }

    /** The first API event the server has recorded that matches, waiting up to 5 s for it. */
    private fun awaitServerEvent(matches: (JsonNode) -> Boolean): JsonNode? {
        // Only sleeps, with no looper idling: 100 tries of 50 ms, then null, so the caller decides
        // how to fail.
        repeat(100) {
            jacksonObjectMapper().readTree(URL(server.baseUrl + "consent/api/events")).firstOrNull(matches)?.let { return it }
            Thread.sleep(50)
        }
        return null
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
