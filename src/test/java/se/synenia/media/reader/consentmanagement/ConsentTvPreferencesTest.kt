/*
 * Checks that the TV preferences save a purpose that was switched off. The TV-set-up SDK's
 * showPreferences starts TVPreferencesDialogActivity, which the test builds from the captured
 * intent. That activity shows lists in two fragment containers, primary and secondary. The rows
 * helper finds the fragment in a container, takes its recycler_view list and lays every row out.
 * Each click is followed by 200 ms of looper idling, and the lists are read again afterwards. The
 * test then switches Marketing off in the secondary panel, saves, and checks the stored purposes.
 */
package se.synenia.media.reader.consentmanagement

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R
import io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import se.synenia.media.reader.activity.clearAppSingletons
import stubs.server.RunningServer

/** On a TV showPreferences opens the TV preferences; a purpose switched off in its detail and saved is stored. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
class ConsentTvPreferencesTest {

    private val started = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        started.forEach { it.destroy() }
        clearAppSingletons()
    }

    /**
     * !! fails the test if the container has no fragment yet.
     */
    private fun TVPreferencesDialogActivity.rows(container: Int): List<View> =
        supportFragmentManager.findFragmentById(container)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view).rows()

    private fun View.clickAndIdle() {
        performClick()
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
    }

    @Test
    fun theTvPreferencesListThePurposesAndSaveAPurposeSwitchedOff() {
        val (start, didomi) = startConsentOnTv(started)

        didomi.showPreferences(start)
        // Read once, without the polling used in the notice test.
        val intent = shadowOf(start).nextStartedActivity
        assertEquals(TVPreferencesDialogActivity::class.java.name, intent.component?.className)
        val tv = Robolectric.buildActivity(TVPreferencesDialogActivity::class.java, intent).also { started += it }.setup().get()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)

        val purposes = tv.rows(R.id.container_ctv_preferences_primary)
        // Purpose rows are told apart from the other rows by having a subtitle view.
        val names = purposes.filter { it.findViewById<View>(R.id.text_subtitle) != null }.map { it.findViewById<TextView>(R.id.text_title).text.toString() }
        // The custom purposes of stubs/server/data/consent/didomi_config.json, in English.
        assertTrue(names.toString(), names.containsAll(listOf("Functional", "Analytics", "Marketing")))

        // The first row with a status view. Functional and analytical end up on, so this click
        // turns every purpose on.
        purposes.first { it.findViewById<View>(R.id.status) != null }.clickAndIdle()
        // Read again after the click, so the current rows are searched.
        tv.rows(R.id.container_ctv_preferences_primary)
            .first { it.findViewById<TextView>(R.id.text_subtitle) != null && it.findViewById<TextView>(R.id.text_title).text.toString() == "Marketing" }
            .clickAndIdle()
        // In the secondary panel, the first row containing an action_text view. Its parent is
        // clicked to turn Marketing off.
        tv.rows(R.id.container_ctv_preferences_secondary).firstNotNullOf { it.findViewById<View>(R.id.action_text)?.parent as View? }.clickAndIdle()
        tv.findViewById<Button>(R.id.button_ctv_preferences_save).clickAndIdle()

        val status = didomi.currentUserStatus.purposes
        assertFalse(status.getValue("marketing").enabled)
        assertTrue(status.getValue("functional").enabled && status.getValue("analytical").enabled)
        assertFalse(didomi.shouldUserStatusBeCollected())
        // Saving also finishes the TV activity.
        assertTrue(tv.isFinishing)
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
