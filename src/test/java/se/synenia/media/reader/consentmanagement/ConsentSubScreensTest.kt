package se.synenia.media.reader.consentmanagement

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.Didomi
import io.didomi.sdk.R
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

/** The preferences' sub-screens: a purpose's partners and the SDK's storage disclosure. */
@RunWith(RobolectricTestRunner::class)
class ConsentSubScreensTest {

    private var started: ActivityController<StartPageActivity>? = null

    @After
    fun tearDown() {
        started?.destroy()
        clearAppSingletons()
    }

    private fun FragmentActivity.awaitDialog(tag: String): View {
        var dialog: DialogFragment? = null
        var waited = 0
        while (dialog?.view == null && waited++ < 100) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            dialog = supportFragmentManager.findFragmentByTag(tag) as DialogFragment?
        }
        return dialog!!.requireView()
    }

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        layout(0, 0, measuredWidth, measuredHeight)
        return (0 until childCount).map { getChildAt(it) }
    }

    @Test
    fun aPurposeOpensItsPartnersAndTheStorageLinkOpensTheSdkStorage() {
        val activity = Robolectric.buildActivity(StartPageActivity::class.java).also { started = it }.setup().get()
        awaitConsentReady()
        Didomi.getInstance().showPreferences(activity)
        val purposes = activity.awaitDialog("PurposesFragment").findViewById<RecyclerView>(R.id.list_purposes)

        purposes.rows().first { it.texts() == listOf("Data stored for your consent choices") }.performClick()
        val storage = activity.awaitDialog("SdkStorageDisclosureFragment").findViewById<ViewGroup>(R.id.view_sdk_storage_list).texts()
        assertTrue(storage.toString(), storage.containsAll(listOf("IABTCF_TCString", "Didomi_Token")))
        assertTrue(storage.toString(), storage.any { it.startsWith("Stored for up to 1 year") })

        purposes.rows().first { it.texts().contains("Marketing") }.performClick()
        activity.awaitDialog("PurposeDetailFragment").findViewById<View>(R.id.view_purpose_detail_consent)
            .findViewById<View>(R.id.button_purpose_choice_partners).performClick()
        val partners = activity.awaitDialog("PurposeVendorsFragment").findViewById<RecyclerView>(R.id.purpose_vendors_list)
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
