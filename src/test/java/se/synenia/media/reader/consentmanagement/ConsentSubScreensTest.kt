/*
 * Opens the phone preferences with showPreferences and goes into two of their sub-screens. The
 * first is the SDK storage disclosure, reached from a row of the purposes list. The second is the
 * Marketing purpose's detail, from which its partners list is opened. Each screen is found by its
 * fragment tag through awaitDialog. The lists are read through rows(), which lays every row out so
 * rows can be matched by their texts.
 */
package se.synenia.media.reader.consentmanagement

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.Didomi
import io.didomi.sdk.R
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import se.synenia.media.reader.activity.StartPageActivity
import se.synenia.media.reader.activity.clearAppSingletons
import stubs.server.RunningServer

/** The preferences' sub-screens: a purpose's partners and the SDK's storage disclosure. */
@RunWith(RobolectricTestRunner::class)
class ConsentSubScreensTest {

    /**
     * Set before setup() runs, so tearDown destroys the activity even when a later step throws.
     */
    private var started: ActivityController<StartPageActivity>? = null

    @After
    fun tearDown() {
        started?.destroy()
        clearAppSingletons()
    }

    @Test
    fun aPurposeOpensItsPartnersAndTheStorageLinkOpensTheSdkStorage() {
        val activity = Robolectric.buildActivity(StartPageActivity::class.java).also { started = it }.setup().get()
        awaitConsentReady()
        Didomi.getInstance().showPreferences(activity)
        val purposes = activity.awaitDialog("PurposesFragment").requireView().findViewById<RecyclerView>(R.id.list_purposes)

        // Comparing with a one-item list picks the row whose only text is the storage title.
        purposes.rows().first { it.texts() == listOf("Data stored for your consent choices") }.performClick()
        val storage = activity.awaitDialog("SdkStorageDisclosureFragment").requireView().findViewById<ViewGroup>(R.id.view_sdk_storage_list).texts()
        assertTrue(storage.toString(), storage.containsAll(listOf("IABTCF_TCString", "Didomi_Token")))
        assertTrue(storage.toString(), storage.any { it.startsWith("Stored for up to 1 year") })

        // The same purposes list is read again after the storage screen opened; rows() measures
        // and lays it out afresh.
        purposes.rows().first { it.texts().contains("Marketing") }.performClick()
        val detail = activity.awaitDialog("PurposeDetailFragment").requireView()
        detail.texts().assertNoTextKeys()
        // The partners button is searched for only inside the detail's consent section.
        detail.findViewById<View>(R.id.view_purpose_detail_consent).findViewById<View>(R.id.button_purpose_choice_partners).performClick()
        val partners = activity.awaitDialog("PurposeVendorsFragment").requireView().findViewById<RecyclerView>(R.id.purpose_vendors_list)
        // Of stubs/server/data/consent/didomi_config.json's vendors, only Prenly ads has the Marketing purpose.
        assertEquals(listOf("Prenly ads"), partners.rows().flatMap { it.texts() })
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
