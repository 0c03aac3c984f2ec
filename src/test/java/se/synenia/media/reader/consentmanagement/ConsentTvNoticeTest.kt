/*
 * Checks the TV notice under the television resource qualifier. startConsentOnTv switches the UI
 * mode to TV, waits for the app's own SDK start to fail, then initialises an SDK with TV enabled.
 * On TV, showNotice starts an activity instead of showing a dialog. The test therefore reads the
 * started intent, builds TVNoticeDialogActivity from it and clicks the agree button. Every
 * controller it builds goes into started so that tearDown destroys all of them.
 */
package se.synenia.media.reader.consentmanagement

import android.widget.Button
import android.widget.TextView
import io.didomi.sdk.R
import io.didomi.sdk.notice.ctv.TVNoticeDialogActivity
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

/** On a TV the SDK set up for TV opens the TV notice activity; its agree button consents and closes it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
class ConsentTvNoticeTest {

    /**
     * Holds both the start activity and the TV activity, since this test builds two.
     */
    private val started = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        started.forEach { it.destroy() }
        clearAppSingletons()
    }

    /** The app leaves the SDK's TV option off, so on a TV its start gets an SDK error; an SDK set up for TV shows the TV notice. */
    @Test
    fun theTvNoticeOpensAndItsAgreeButtonConsents() {
        val (start, didomi) = startConsentOnTv(started)
        didomi.showNotice(start)
        // nextStartedActivity takes the intent off the queue. It is polled up to 100 times with
        // looper idling in case the start is posted.
        var intent = shadowOf(start).nextStartedActivity
        var waited = 0
        while (intent == null && waited++ < 100) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            intent = shadowOf(start).nextStartedActivity
        }
        assertEquals(TVNoticeDialogActivity::class.java.name, intent.component?.className)
        assertTrue(didomi.isNoticeVisible())

        // Robolectric records started activities but does not create them, so the TV activity is
        // built from the captured intent.
        val tv = Robolectric.buildActivity(TVNoticeDialogActivity::class.java, intent).also { started += it }.setup().get()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        // The notice content is in the fragment of the primary container; !! fails the test if
        // that fragment is missing.
        val notice = tv.supportFragmentManager.findFragmentById(R.id.container_ctv_notice_primary)!!.requireView()
        assertTrue(notice.findViewById<TextView>(R.id.text_ctv_notice_content).text.isNotBlank())
        val agree = notice.findViewById<Button>(R.id.button_ctv_notice_agree)
        assertTrue(agree.text.isNotBlank() && agree.isFocused)

        agree.performClick()
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertFalse(didomi.isNoticeVisible())
        assertFalse(didomi.shouldUserStatusBeCollected())
        assertTrue(didomi.currentUserStatus.purposes.values.all { it.enabled })
        // Agreeing also finishes the TV activity.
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
