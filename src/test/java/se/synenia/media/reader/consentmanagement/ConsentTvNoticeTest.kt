package se.synenia.media.reader.consentmanagement

import android.app.UiModeManager
import android.content.res.Configuration
import android.widget.Button
import android.widget.TextView
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import se.synenia.media.reader.activity.StartPageActivity
import se.synenia.media.reader.activity.clearAppSingletons
import stubs.server.RunningServer

/** On a TV the SDK set up for TV opens the TV notice activity; its agree button consents and closes it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
class ConsentTvNoticeTest {

    private val started = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        started.forEach { it.destroy() }
        clearAppSingletons()
    }

    private fun idleUntil(done: () -> Boolean) {
        var waited = 0
        while (!done() && waited++ < 300) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
        assertTrue(done())
    }

    /** The app leaves the SDK's TV option off, so on a TV its start gets an SDK error; an SDK set up for TV shows the TV notice. */
    @Test
    fun theTvNoticeOpensAndItsAgreeButtonConsents() {
        val uiModeManager = RuntimeEnvironment.getApplication().getSystemService(UiModeManager::class.java)
        shadowOf(uiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        val start = Robolectric.buildActivity(StartPageActivity::class.java).also { started += it }.setup().get()
        val appSdk = Didomi.getInstance()
        idleUntil { appSdk.isError }
        Didomi.clearInstance()
        val didomi = Didomi.getInstance()
        val tvParameters = DidomiInitializeParameters(apiKey = "local-key", noticeId = "notice-1", androidTvEnabled = true)
        didomi.initialize(RuntimeEnvironment.getApplication(), tvParameters)
        idleUntil { didomi.isReady }
        didomi.showNotice(start)
        var intent = shadowOf(start).nextStartedActivity
        var waited = 0
        while (intent == null && waited++ < 100) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            intent = shadowOf(start).nextStartedActivity
        }
        assertEquals(TVNoticeDialogActivity::class.java.name, intent.component?.className)
        assertTrue(didomi.isNoticeVisible())

        val tv = Robolectric.buildActivity(TVNoticeDialogActivity::class.java, intent).also { started += it }.setup().get()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val notice = tv.supportFragmentManager.findFragmentById(R.id.container_ctv_notice_primary)!!.requireView()
        assertTrue(notice.findViewById<TextView>(R.id.text_ctv_notice_content).text.isNotBlank())
        val agree = notice.findViewById<Button>(R.id.button_ctv_notice_agree)
        assertTrue(agree.text.isNotBlank() && agree.isFocused)

        agree.performClick()
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertFalse(didomi.isNoticeVisible())
        assertFalse(didomi.shouldUserStatusBeCollected())
        assertTrue(didomi.currentUserStatus.purposes.values.all { it.enabled })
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
