package se.synenia.media.reader.consentmanagement

import android.app.UiModeManager
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.ConsentStateHolder
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import se.synenia.media.reader.activity.StartPageActivity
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

    private fun idle(done: () -> Boolean) {
        var waited = 0
        while (!done() && waited++ < 300) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
        assertTrue(done())
    }

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1920, 5000)
        return (0 until childCount).map { getChildAt(it) }
    }

    @Test
    fun aVendorsConsentSwitchedOffOnItsTvDetailIsKept() {
        val uiModeManager = RuntimeEnvironment.getApplication().getSystemService(UiModeManager::class.java)
        shadowOf(uiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        val start = Robolectric.buildActivity(StartPageActivity::class.java).also { started += it }.setup().get()
        idle { Didomi.getInstance().isError }
        Didomi.clearInstance()
        val didomi = Didomi.getInstance()
        didomi.initialize(RuntimeEnvironment.getApplication(), DidomiInitializeParameters(apiKey = "local-key", noticeId = "notice-1", androidTvEnabled = true))
        idle { didomi.isReady }
        didomi.showPreferences(start, VendorFilter.Vendors)
        val host = Robolectric.buildActivity(TVPreferencesDialogActivity::class.java, shadowOf(start).nextStartedActivity).also { started += it }.setup().get()
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        val list = host.findViewById<RecyclerView>(R.id.list_ctv_vendor)
        val names = list.rows().flatMap { it.texts() }
        listOf("Google Advertising Products", "Prenlytics", "Prenly ads").forEach { assertTrue("$it in $names", it in names) }

        // The user information row opens the TV user information screen beside the list; back closes it.
        list.rows().first { it is TextView && it.text.toString() == "User information" }.performClick()
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        val info = host.findViewById<RecyclerView>(R.id.list_ctv_user_information).rows().flatMap { it.texts() }
        assertTrue(info.toString(), info.containsAll(listOf("User information", "User ID", "Consent token", "SDK version")))
        host.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)

        list.rows().first { "Prenly ads" in it.texts() }.performClick()
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        val detail = host.findViewById<RecyclerView>(R.id.list_ctv_vendor_detail)
        val detailRows = detail.rows()
        assertTrue(detailRows.flatMap { it.texts() }.toString(), detailRows.any { "Prenly ads" in it.texts() })

        detailRows.first { it.findViewById<View>(R.id.text_ctv_vendor_detail_consent_title) != null }.performClick()
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        // With no choice made yet the switch reads off; a click switches it on, the next one off.
        val switch = host.findViewById<View>(R.id.action_text).parent as View
        switch.performClick()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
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
