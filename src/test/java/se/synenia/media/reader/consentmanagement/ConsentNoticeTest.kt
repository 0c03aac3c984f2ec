/*
 * Drives the consent notice that the start page shows, against the local consent server.
 * startWithNotice launches StartPageActivity, waits for the SDK and the notice fragment's view,
 * and checks the notice was shown exactly once. Each test clicks one footer button through
 * click(), which idles the main looper so the SDK's handlers run, and then checks the SDK's state
 * or events. The activity controller is kept so that tearDown destroys the latest page before the
 * singletons are cleared.
 */
package se.synenia.media.reader.consentmanagement

import android.view.View
import android.widget.Button
import androidx.fragment.app.DialogFragment
import io.didomi.sdk.Didomi
import io.didomi.sdk.R
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.ShowNoticeEvent
import io.didomi.sdk.events.ShowPreferencesEvent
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

/** The app's start shows the consent notice; its agree, disagree and learn more buttons act. */
@RunWith(RobolectricTestRunner::class)
class ConsentNoticeTest {

    /**
     * One test replaces this controller with a new page, so it always holds the latest controller
     * for tearDown to destroy.
     */
    private var started: ActivityController<StartPageActivity>? = null

    @After
    fun tearDown() {
        started?.destroy()
        clearAppSingletons()
    }

    /** The start page with the notice shown; it is shown (and consent.asked reported with it) once. */
    private fun startWithNotice(): Pair<StartPageActivity, DialogFragment> {
        var noticesShown = 0
        // Added before the activity starts so that a notice shown during startup is counted.
        Didomi.getInstance().addEventListener(object : EventListener() {
            override fun showNotice(event: ShowNoticeEvent) { noticesShown++ }
        })
        val activity = Robolectric.buildActivity(StartPageActivity::class.java).also { started = it }.setup().get()
        val didomi = awaitConsentReady()
        var notice: DialogFragment? = null
        var waited = 0
        // Polls at most 100 times with 50 ms of looper time each, about 5 s, until the tagged
        // fragment exists and has a view; `notice!!` below fails if it never appeared.
        while (notice?.view == null && waited++ < 100) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            notice = activity.supportFragmentManager.findFragmentByTag("ConsentNoticePopupFragment") as DialogFragment?
        }
        assertTrue(didomi.isNoticeVisible())
        // Another 500 ms lets any repeated showNotice event arrive, so a count of 1 rules out a
        // second showing.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(1, noticesShown)
        return activity to notice!!
    }

    private fun DialogFragment.click(id: Int) {
        requireView().findViewById<Button>(id).performClick()
        // 200 ms of looper time lets the work posted by the click finish before the caller
        // asserts.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
    }

    @Test
    fun agreeConsentsToAllAndClosesTheNotice() {
        val (_, notice) = startWithNotice()
        notice.click(R.id.button_notice_footer_agree)
        val didomi = Didomi.getInstance()
        assertFalse(didomi.isNoticeVisible())
        assertFalse(didomi.shouldUserStatusBeCollected())
        assertTrue(didomi.currentUserStatus.purposes.values.all { it.enabled })
        // Passes when the dialog is either being removed or already gone.
        assertTrue(notice.isRemoving || notice.dialog == null)
    }

    @Test
    fun disagreeRefusesAllAndClosesTheNotice() {
        val (_, notice) = startWithNotice()
        notice.click(R.id.button_notice_footer_disagree)
        val didomi = Didomi.getInstance()
        assertFalse(didomi.isNoticeVisible())
        assertFalse(didomi.shouldUserStatusBeCollected())
        val status = didomi.currentUserStatus
        // The `||` makes the test fail if either the marketing purpose or vendor 755 is still
        // enabled.
        assertFalse(status.purposes.getValue("marketing").enabled || status.vendors.getValue("755").enabled)
    }

    @Test
    fun learnMoreOpensThePreferences() {
        val (_, notice) = startWithNotice()
        var preferencesShown = 0
        // Registered after the notice is up, so only the learn more click is counted.
        Didomi.getInstance().addEventListener(object : EventListener() {
            override fun showPreferences(event: ShowPreferencesEvent) { preferencesShown++ }
        })
        assertEquals(View.VISIBLE, notice.requireView().findViewById<Button>(R.id.button_notice_footer_learn_more).visibility)
        notice.click(R.id.button_notice_footer_learn_more)
        assertEquals(1, preferencesShown)
    }

    /** Preferences open when the system destroys the start page (it is not finishing) show again on the next one. */
    @Test
    fun preferencesOpenWhenTheSystemDestroysThePageShowAgain() {
        val (_, notice) = startWithNotice()
        notice.click(R.id.button_notice_footer_learn_more)
        // Registered after the first preferences have opened, so the count covers only their
        // showing on the new page.
        var preferencesShown = 0
        Didomi.getInstance().addEventListener(object : EventListener() {
            override fun showPreferences(event: ShowPreferencesEvent) { preferencesShown++ }
        })
        // Destroying the page without finishing it acts as the system destroying it; after 500 ms
        // of looper time the new page must have shown the preferences exactly once.
        started!!.pause().stop().destroy()
        started = Robolectric.buildActivity(StartPageActivity::class.java).setup()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(1, preferencesShown)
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
