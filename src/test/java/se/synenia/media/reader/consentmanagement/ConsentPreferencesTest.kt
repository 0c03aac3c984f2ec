/*
 * Runs the phone consent screens of StartPageActivity against a local consent server that is
 * started once for the class and shared by all its tests. Each test builds the activity, calls
 * awaitConsentReady, and opens the purposes dialog either from the notice's learn more button or
 * through ConsentManagementModuleHolder. Every click is followed by idling the main looper so
 * dialogs and SDK state can update before the next lookup. The results are checked twice: in the
 * SDK's current user status, and in the event log the server keeps, which is fetched as JSON over
 * HTTP. tearDown destroys the built activity and calls clearAppSingletons.
 */
package se.synenia.media.reader.consentmanagement

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.Didomi
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.iabtcf.decoder.TCString
import io.didomi.sdk.R
import io.didomi.sdk.view.mobile.DidomiToggle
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import se.synenia.media.reader.activity.StartPageActivity
import se.synenia.media.reader.activity.clearAppSingletons
import stubs.server.RunningServer

/** The notice's learn more opens the preferences, which list the server's purposes and save the choices made there. */
@RunWith(RobolectricTestRunner::class)
class ConsentPreferencesTest {

    /**
     * Set in a test before setup() runs, so tearDown still destroys the activity when setup or a
     * later wait throws.
     */
    private var started: ActivityController<StartPageActivity>? = null

    @After
    fun tearDown() {
        // Null when the test failed before building an activity, and then the destroy is skipped.
        started?.destroy()
        clearAppSingletons()
    }

    /** The purposes list of the preferences opened by the notice's learn more, with every row laid out. */
    private fun openPreferences(): RecyclerView {
        val activity = Robolectric.buildActivity(StartPageActivity::class.java).also { started = it }.setup().get()
        // Waited for first because awaitDialog only polls for about 5 s (100 rounds of 50 ms).
        awaitConsentReady()
        // awaitDialog returns only once the fragment has a view, so requireView cannot throw here;
        // if the tag never shows up, its !! throws instead.
        activity.awaitDialog("ConsentNoticePopupFragment").requireView()
            .findViewById<Button>(R.id.button_notice_footer_learn_more).performClick()
        // Rows are read later through rows(), which measures this list 1080 px wide with unbounded
        // height so every row becomes a child view.
        return activity.awaitDialog("PurposesFragment").requireView().findViewById(R.id.list_purposes)
    }

    /**
     * Matches the exact title text; first throws if no row has it, which fails the test.
     */
    private fun RecyclerView.purposeRow(name: String): View =
        rows().first { it.findViewById<TextView>(R.id.text_holder_purpose_item_title)?.text?.toString() == name }

    /**
     * Gives posted UI work 200 ms of main-looper time to run before the next lookup.
     */
    private fun View.clickAndIdle() {
        performClick()
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
    }

    @Test
    fun preferencesListTheServersPurposesInWords() {
        val list = openPreferences()
        // Rows without a purpose title view give null and are dropped.
        val titles = list.rows().mapNotNull { it.findViewById<TextView>(R.id.text_holder_purpose_item_title)?.text?.toString() }
        // The custom purposes of stubs/server/data/consent/didomi_config.json, in English.
        assertTrue(titles.toString(), titles.containsAll(listOf("Functional", "Analytics", "Marketing")))
        // Taken from rootView, so header and footer texts of the dialog count as well as the list
        // rows.
        val texts = list.rootView.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Our data processing", "Save my choices", "Agree to all", "View our partners")))
        texts.assertNoTextKeys()

        // Closed with back, they open again (as Settings' privacy row does).
        val activity = started!!.get()
        // Kept so the reopened dialog below can be told apart by identity.
        val preferences = activity.awaitDialog("PurposesFragment")
        preferences.requireDialog().cancel()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        ConsentManagementModuleHolder.displayCmpSettingsDialog(activity)
        // Passes only when a fragment under the same tag is a different instance from the
        // cancelled one and already has a view.
        idleUntil { (activity.supportFragmentManager.findFragmentByTag("PurposesFragment") as DialogFragment?)?.let { it !== preferences && it.view != null } == true }
    }

    @Test
    fun aPurposeAndAVendorSwitchedOffAndSavedAreSavedAndReported() {
        val list = openPreferences()
        // The first row that has a bulk switch. The assertions later find functional and
        // analytical on, so this click turns every purpose on.
        list.rows().first { it.findViewById<View>(R.id.switch_holder_purpose_bulk) != null }.clickAndIdle()
        // With all purposes on, only Marketing is then turned off.
        list.purposeRow("Marketing").findViewById<View>(R.id.switch_holder_purpose_item).clickAndIdle()
        // The partners, opened from the purposes: Prenlytics switched off there.
        list.rows().first { it.texts().contains("View our partners") }.clickAndIdle()
        val vendors = started!!.get().awaitDialog("VendorsFragment").requireView()
        val toggle = vendors.findViewById<RecyclerView>(R.id.vendors_recycler_view).rows()
            .first { it.texts().any { text -> text.startsWith("Prenlytics") } }.findViewById<DidomiToggle>(R.id.toggle_vendor_item)
        // Clicks at most three times, stopping as soon as the toggle reads DISABLED, so the toggle
        // may start in any of its states; if it never gets there, the vendor check below fails.
        repeat(3) { if (toggle.state != DidomiToggle.State.DISABLED) toggle.clickAndIdle() }
        vendors.findViewById<View>(R.id.button_vendors_header_close).clickAndIdle()
        list.rootView.findViewById<Button>(R.id.button_purposes_footer_save).clickAndIdle()

        val didomi = Didomi.getInstance()
        // Purposes are keyed by id here (analytical), not by the title shown in the list
        // (Analytics).
        val status = didomi.currentUserStatus
        assertFalse(status.purposes.getValue("marketing").enabled)
        assertTrue(status.purposes.getValue("functional").enabled && status.purposes.getValue("analytical").enabled)
        assertFalse(status.vendors.getValue("c:prenlytics").enabled)
        assertFalse(didomi.isNoticeVisible())
        assertEquals(false, didomi.shouldUserStatusBeCollected())
        // The server must also have received the saved choice, with the vendor listed as disabled.
        awaitConsentGiven { it.path("vendors").path("disabled").any { id -> id.asText() == "c:prenlytics" } }
    }

    @Test
    fun agreeToAllInThePreferencesAfterADisagreeAgreesToTheVendorsToo() {
        val activity = Robolectric.buildActivity(StartPageActivity::class.java).also { started = it }.setup().get()
        val didomi = awaitConsentReady()
        // Starting from a full disagree means agree to all has to switch every purpose and vendor
        // from off to on.
        assertTrue(didomi.setUserDisagreeToAll())
        // As Settings' privacy row opens them.
        ConsentManagementModuleHolder.displayCmpSettingsDialog(activity)
        activity.awaitDialog("PurposesFragment").requireView().findViewById<Button>(R.id.button_purposes_footer_agree).clickAndIdle()

        val status = didomi.currentUserStatus
        assertTrue(status.purposes.toString(), status.purposes.values.all { it.enabled })
        assertTrue(status.vendors.toString(), status.vendors.values.all { it.enabled })
        // Decodes the IAB TCF consent string and checks that vendor 755 has consent in it.
        assertTrue(TCString.decode(status.consentString).vendorConsent.contains(755))
        // Vendor 755 must appear as disabled before and enabled after, matching the
        // disagree-then-agree order.
        awaitConsentGiven { it.path("previous_vendors").path("disabled").any { id -> id.asText() == "755" } && it.path("vendors").path("enabled").any { id -> id.asText() == "755" } }
    }

    /** Waits for a consent.given API event from a click whose parameters [match], as the server has recorded it. */
    private fun awaitConsentGiven(match: (JsonNode) -> Boolean) {
        var given: JsonNode? = null
        var waited = 0
        // At most 100 rounds; each sleeps 50 ms and idles 50 ms of looper time.
        while (given == null && waited++ < 100) {
            // The real sleep gives the SDK's network calls time to reach the server, and the idle
            // runs main-thread callbacks.
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            // Re-reads the whole event list on every round. Only consent.given events from a click
            // have their parameters passed to match.
            given = jacksonObjectMapper().readTree(URL(server.baseUrl + "consent/api/events"))
                .firstOrNull { it.path("type").asText() == "consent.given" && it.path("parameters").path("action").asText() == "click" && match(it.path("parameters")) }
        }
        assertTrue("consent.given", given != null)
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
