package se.synenia.media.reader.consentmanagement

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.Didomi
import io.didomi.sdk.R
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

    private var started: ActivityController<StartPageActivity>? = null

    @After
    fun tearDown() {
        started?.destroy()
        clearAppSingletons()
    }

    /** The purposes list of the preferences opened by the notice's learn more, with every row laid out. */
    private fun openPreferences(): RecyclerView {
        val activity = Robolectric.buildActivity(StartPageActivity::class.java).also { started = it }.setup().get()
        awaitConsentReady()
        activity.awaitDialog("ConsentNoticePopupFragment").requireView()
            .findViewById<Button>(R.id.button_notice_footer_learn_more).performClick()
        return activity.awaitDialog("PurposesFragment").requireView().findViewById(R.id.list_purposes)
    }

    private fun RecyclerView.purposeRow(name: String): View =
        rows().first { it.findViewById<TextView>(R.id.text_holder_purpose_item_title)?.text?.toString() == name }

    private fun View.clickAndIdle() {
        performClick()
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
    }

    @Test
    fun preferencesListTheServersPurposes() {
        val titles = openPreferences().rows().mapNotNull { it.findViewById<TextView>(R.id.text_holder_purpose_item_title)?.text?.toString() }
        // The custom purposes of stubs/server/data/consent/didomi_config.json, in English.
        assertTrue(titles.toString(), titles.containsAll(listOf("Functional", "Analytics", "Marketing")))
    }

    @Test
    fun aPurposeSwitchedOffAndSavedIsSaved() {
        val list = openPreferences()
        list.rows().first { it.findViewById<View>(R.id.switch_holder_purpose_bulk) != null }.clickAndIdle()
        list.purposeRow("Marketing").findViewById<View>(R.id.switch_holder_purpose_item).clickAndIdle()
        list.rootView.findViewById<Button>(R.id.button_purposes_footer_save).clickAndIdle()

        val didomi = Didomi.getInstance()
        val purposes = didomi.currentUserStatus.purposes
        assertFalse(purposes.getValue("marketing").enabled)
        assertTrue(purposes.getValue("functional").enabled && purposes.getValue("analytical").enabled)
        assertFalse(didomi.isNoticeVisible())
        assertEquals(false, didomi.shouldUserStatusBeCollected())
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
