/*
 * Robolectric tests that hand messages and tokens straight to ReaderFcmListenerService and then
 * check what they cause. The effects checked are a posted notification, the token saved in the
 * local server's push settings, and a download worker that finishes with the issue marked as
 * downloaded. The stub server starts once per class on a free port, and its API URL is set as a
 * system property before any test builds the repository. After each test, tearDown clears the user
 * token and the app singletons so the next test starts signed out. Effects that arrive later are
 * polled through waitFor, which keeps the main looper running while it waits.
 */
package se.synenia.media.reader.pushmessages

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import se.synenia.media.reader.activity.StartPageActivity
import se.synenia.media.reader.activity.clearAppSingletons
import se.synenia.media.reader.issuemanager.IssueManager
import se.synenia.media.reader.net.DownloadFromPushWorker
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager
import se.synenia.media.reader.utils.RepositoryContextTokenStorageProvider
import se.synenia.media.reader.utils.RepositoryFactory
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenlyapi.api.PrenlyApiConfiguration
import stubs.server.LocalServer
import stubs.server.RunningServer

/** Messages and tokens delivered to the app's Firebase listener service, as Firebase would. */
@RunWith(RobolectricTestRunner::class)
class PushMessagesTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * Built with create(), so the service's onCreate has run before any callback. JUnit makes a
     * new test instance for each test, so each test gets its own service.
     */
    private val service by lazy { Robolectric.buildService(ReaderFcmListenerService::class.java).create().get() }
    /**
     * Lazy, so the repository is only obtained by the tests that use it, which is after
     * startServer has set the base URL property.
     */
    private val repository by lazy { RepositoryFactory.obtainRepo() }

    @After
    fun tearDown() {
        // Runs before clearAppSingletons so that no signed-in token carries over to the next test.
        RepositoryContextTokenStorageProvider.clearUserToken()
        clearAppSingletons()
    }

    @Test
    fun deliveredMessagePostsNotificationWithItsText() {
        // The message has an empty data map and only a notification part. single() fails if zero
        // notifications or more than one are posted.
        service.onMessageReceived(RemoteMessage(emptyMap(), RemoteMessage.Notification("Breaking news", "Snow closes northern roads")))

        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Breaking news", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Snow closes northern roads", posted.extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun newTokenReachesTheServersPushSettings() {
        // Signs in first, so the token that comes next is stored in this user's push settings.
        assertTrue(repository.authenticate("anna", "anna-password", false).indicatesSuccess())
        service.onNewToken("fcm-token-1")

        // onNewToken does not return the server's answer, so the test polls the settings until the
        // server reports the new token.
        waitFor { repository.getPushNotificationSettings().blockingGet().data?.token == "fcm-token-1" }
    }

    @Test
    fun newTokenOfADeviceNotSignedInIsRegisteredForTheDevice() {
        // The start page's cached requests get the device its context token.
        Robolectric.buildActivity(StartPageActivity::class.java).setup()
        // No user signs in here, so the test waits for the context token that the start page's
        // requests store before it delivers the FCM token.
        waitFor { RepositoryContextTokenStorageProvider.prenlyToken.isNotEmpty() }
        service.onNewToken("fcm-token-2")

        waitFor { repository.getPushNotificationSettings().blockingGet().data?.token == "fcm-token-2" }
    }

    @Test
    fun downloadMessageSchedulesTheWorkerWhichDownloadsTheIssue() {
        assertTrue(repository.authenticate("anna", "anna-password", false).indicatesSuccess())
        // runBlocking and join wait until the notification settings have been fetched from the
        // server, so they are loaded before the message arrives.
        runBlocking { GlobalContext.get().get<AppNotificationSettingsManager>().forceFetch().join() }
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // A NetworkCapabilities object that has only the validated capability.
        val validated = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NET_CAPABILITY_VALIDATED) }
        // Attaches those capabilities to the active network, so code that checks the active
        // network finds it validated.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, validated)
        // A data-only message. The test expects a worker, tagged with the DownloadFromPushWorker
        // class name, to download issue "2-2026-12-14" of title 2.
        service.onMessageReceived(RemoteMessage(mapOf("title_id" to "2", "issue_id" to "2-2026-12-14")))

        // single() also asserts that exactly one work item carries the worker's tag.
        val work = { WorkManager.getInstance(app).getWorkInfosByTag(DownloadFromPushWorker::class.java.name).get().single() }
        waitFor { work().state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, work().state)
        val status = GlobalContext.get().get<IssueManager>().getIssueDownloadStatusFlow().blockingFirst()
        // The status map is keyed by IssueIdentifier. Title 2 and the issue id match the message's
        // title_id and issue_id.
        assertEquals(IssueManager.DownloadStatus.DOWNLOADED, status[IssueIdentifier(2, "2-2026-12-14")]?.downloadStatus)
    }

    /**
     * Polls for up to 10 000 ms. Each round idles the main looper and then sleeps 20 ms. Once the
     * deadline has passed, check throws IllegalStateException("Timed out").
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    companion object {
        private lateinit var server: RunningServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Port 0 lets the system pick a free port. The resulting apiUrl becomes the base URL
            // property read by the API configuration.
            server = LocalServer.start(port = 0)
            System.setProperty(PrenlyApiConfiguration.BASE_URL_PROPERTY, server.apiUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            // Cleared so later test classes do not inherit this server's URL.
            System.clearProperty(PrenlyApiConfiguration.BASE_URL_PROPERTY)
        }
    }
}
