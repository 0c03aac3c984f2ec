package se.synenia.media.reader.net.authorization

import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import se.synenia.media.reader.activity.StartPageActivity
import se.synenia.media.reader.activity.clearAppSingletons
import se.synenia.media.reader.utils.ConfigurationRepositoryFactory
import se.synenia.media.reader.utils.RepositoryContextTokenStorageProvider
import se.synenia.media.reader.utils.RepositoryFactory
import se.synenia.prenlyapi.api.PrenlyApiConfiguration
import stubs.server.LocalServer
import stubs.server.RunningServer

/** Shared steps of the login tests: the app's start page, its authority and the outcomes it reports. */
abstract class LoginTestSupport {
    val outcomes = mutableListOf<String>()
    val callback = object : BaseAuthority.Callback {
        override fun success() { outcomes += "success" }
        override fun failure(reason: BaseAuthority.FailureReason) { outcomes += reason.name }
    }

    @After
    fun tearDown() {
        RepositoryContextTokenStorageProvider.clearUserToken()
        clearAppSingletons()
    }

    lateinit var page: ActivityController<StartPageActivity>

    /** The start page once the configuration is fetched, and the authority that configuration names. */
    fun start(): Pair<StartPageActivity, BaseAuthority> {
        page = Robolectric.buildActivity(StartPageActivity::class.java).setup()
        val activity = page.get()
        val repository = RepositoryFactory.obtainRepo()
        AuthorityFactory.getAuthority()
        waitFor { ConfigurationRepositoryFactory.getRepo().appConfig.value?.fetchedFromServer == true && repository.getAuthModule() != null }
        // The factory's own subscription to the configuration (from its first use in this process)
        // replaces the authority once more just after the configuration is published.
        Thread.sleep(200)
        AuthorityFactory.updateAuthorityFromConfig(repository.getAuthModule())
        return activity to AuthorityFactory.getAuthority()
    }

    fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            if (condition()) return
            Thread.sleep(25)
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS)
        }
        assertTrue("timed out", condition())
    }

    companion object {
        fun startServer(auth: String?): RunningServer = LocalServer.start(0, LocalServer.defaultRoot(), auth).also {
            System.setProperty(PrenlyApiConfiguration.BASE_URL_PROPERTY, it.apiUrl)
        }

        fun stopServer(server: RunningServer) {
            server.stop()
            System.clearProperty(PrenlyApiConfiguration.BASE_URL_PROPERTY)
        }
    }
}
