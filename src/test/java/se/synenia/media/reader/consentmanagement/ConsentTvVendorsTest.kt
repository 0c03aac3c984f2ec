/*
 * Opens the TV preferences directly on the vendor list, using VendorFilter.Vendors, and checks the
 * vendors the server configured. It then opens the user information screen and leaves it with
 * back. Finally it opens one vendor's detail and clicks its consent switch twice. Views are looked
 * up through the host activity after each click and a short looper idle. Nothing is saved, so the
 * choice is read from the enabled and disabled vendor lists of ConsentStateHolder.instance.
 */
package se.synenia.media.reader.consentmanagement

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.ConsentStateHolder
import io.didomi.sdk.R
import io.didomi.sdk.VendorFilter
import io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import se.synenia.media.reader.activity.clearAppSingletons
import stubs.server.RunningServer

/** On a TV the vendor list shows the server's vendors; a vendor's TV detail switches its consent off and the choice is kept. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
class ConsentTvVendorsTest {

    private val started = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        started.forEach { it.destroy() }
        clearAppSingletons()
    }

    @Test
    fun aVendorsConsentSwitchedOffOnItsTvDetailIsKept() {
        val (start, didomi) = startConsentOnTv(started)
        didomi.showPreferences(start, VendorFilter.Vendors)
        // The started intent is taken without polling, and the activity is built from it because
        // Robolectric does not create it.
        val host = Robolectric.buildActivity(TVPreferencesDialogActivity::class.java, shadowOf(start).nextStartedActivity).also { started += it }.setup().get()
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        val list = host.findViewById<RecyclerView>(R.id.list_ctv_vendor)
        // Each name is checked with in, so the list may hold other texts too.
        val names = list.rows().flatMap { it.texts() }
        listOf("Google Advertising Products", "Prenlytics", "Prenly ads").forEach { assertTrue("$it in $names", it in names) }

        // The user information row opens the TV user information screen beside the list; back closes it.
        list.rows().first { it is TextView && it.text.toString() == "User information" }.performClick()
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        val info = host.findViewById<RecyclerView>(R.id.list_ctv_user_information).rows().flatMap { it.texts() }
        assertTrue(info.toString(), info.containsAll(listOf("User information", "User ID", "Consent token", "SDK version")))
        // Back goes through the dispatcher and closes only the user information screen; the vendor
        // list is used again below.
        host.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)

        list.rows().first { "Prenly ads" in it.texts() }.performClick()
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        val detail = host.findViewById<RecyclerView>(R.id.list_ctv_vendor_detail)
        val detailRows = detail.rows()
        // The detail belongs to the vendor that was clicked: one of its rows shows that vendor's
        // name.
        assertTrue(detailRows.flatMap { it.texts() }.toString(), detailRows.any { "Prenly ads" in it.texts() })
        detailRows.flatMap { it.texts() }.assertNoTextKeys()

        // The consent row is found by its consent title view; clicking it brings up the switch.
        detailRows.first { it.findViewById<View>(R.id.text_ctv_vendor_detail_consent_title) != null }.performClick()
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        // With no choice made yet the switch reads off; a click switches it on, the next one off.
        val switch = host.findViewById<View>(R.id.action_text).parent as View
        switch.performClick()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        // The state is checked by vendor name in the state holder's vendor lists.
        assertTrue(ConsentStateHolder.instance.enabledVendors.any { it.name == "Prenly ads" })
        switch.performClick()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertTrue(ConsentStateHolder.instance.disabledVendors.any { it.name == "Prenly ads" })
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
