/*
 * Drives the start page until the consent SDK is ready, opens its preferences filtered to vendors,
 * and checks the vendor sheet and then one vendor's detail sheet. One local consent server runs
 * for the whole class. After each test, the activity and the app's singletons are torn down. Both
 * sheets appear only after main-looper work has run, so awaitSheet polls a fragment manager by tag
 * until the sheet has a view.
 */
package se.synenia.media.reader.consentmanagement

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.Didomi
import io.didomi.sdk.R
import io.didomi.sdk.VendorFilter
import java.util.concurrent.TimeUnit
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
import org.robolectric.shadows.ShadowLooper
import se.synenia.media.reader.activity.StartPageActivity
import se.synenia.media.reader.activity.clearAppSingletons
import stubs.server.RunningServer

/** The preferences' vendors screen lists the server's vendors and opens a vendor's details. */
@RunWith(RobolectricTestRunner::class)
class ConsentVendorsTest {

    /**
     * Held so that tearDown can destroy the activity even when an assertion fails partway through.
     * It stays null if the test never built one.
     */
    private var started: ActivityController<StartPageActivity>? = null

    @After
    fun tearDown() {
        started?.destroy()
        clearAppSingletons()
    }

    /**
     * Polls at most 100 rounds, idling the main looper 50 ms each round, so about five seconds in
     * all. The loop stops as soon as the tagged fragment has a view. If it never gets one, the !!
     * throws and the test fails.
     */
    private fun awaitSheet(fragmentManager: FragmentManager, tag: String): DialogFragment {
        var sheet: DialogFragment? = null
        var waited = 0
        while (sheet?.view == null && waited++ < 100) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            sheet = fragmentManager.findFragmentByTag(tag) as DialogFragment?
        }
        return sheet!!
    }

    @Test
    fun vendorsAreListedAndAVendorOpensItsDetails() {
        val activity = Robolectric.buildActivity(StartPageActivity::class.java).also { started = it }.setup().get()
        awaitConsentReady()
        Didomi.getInstance().showPreferences(activity, VendorFilter.Vendors)
        val vendors = awaitSheet(activity.supportFragmentManager, "VendorsFragment")
        val list = vendors.requireView().findViewById<RecyclerView>(R.id.vendors_recycler_view)
        // Measures and lays out the recycler at a fixed 1080 by 5000 pixels so that it binds
        // enough rows for all three named vendors to exist as children with text.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        val names = list.rootView.texts()
        names.assertNoTextKeys()
        listOf("Google Advertising Products", "Prenlytics", "Prenly ads").forEach { name ->
            assertTrue("$name in $names", names.any { it.startsWith(name) })
        }

        // The configuration does not hide the SDK's logo, so the footers show it.
        assertEquals(View.VISIBLE, vendors.requireView().findViewById<View>(R.id.vendor_logo_bottom_bar).visibility)

        // Picks the bound child whose texts start with the vendor's name. first throws if no such
        // row was laid out.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.texts().any { text -> text.startsWith("Prenly ads") } }
        row.performClick()
        // The detail sheet is hosted by the vendors sheet's child fragment manager, not by the
        // activity's.
        val detail = awaitSheet(vendors.childFragmentManager, "VendorDetailFragment")
        val shown = detail.requireView().texts()
        shown.assertNoTextKeys()
        assertTrue(shown.toString(), shown.contains("Prenly ads"))
        assertTrue(shown.toString(), shown.any { it.contains("Marketing", ignoreCase = true) })
        assertEquals(View.VISIBLE, detail.requireView().findViewById<View>(R.id.vendor_logo_bottom_bar).visibility)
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
