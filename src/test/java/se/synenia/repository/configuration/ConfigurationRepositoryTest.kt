/*
 * Runs ConfigurationRepository against a local stub server, built as the factory builds it. One
 * test starts the repository and checks that the configuration is fetched, stored and served. The
 * other fetches once online and then stops the server. A second repository sharing the same
 * AppStorage then serves the stored configuration and custom strings along with a
 * ServerUnreachableError.
 */
package se.synenia.repository.configuration

import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import se.synenia.media.reader.activity.clearAppSingletons
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.synenia.media.reader.utils.RepositoryContextTokenStorageProvider
import se.synenia.prenly.domain.model.HttpError
import se.synenia.prenlyapi.api.PrenlyApiConfiguration
import se.synenia.prenlyapi.api.RestApiFactory
import stubs.server.LocalServer
import unnamed.AppStorage

@RunWith(RobolectricTestRunner::class)
class ConfigurationRepositoryTest {
    private val server = LocalServer.start(port = 0)
    private val storage = AppStorage(RuntimeEnvironment.getApplication())

    /** Built as ConfigurationRepositoryFactory builds it for the app's start. */
    private fun repository(): ConfigurationRepository {
        val apiConfiguration = PrenlyApiConfiguration(server.apiUrl)
        val restApi = RestApiFactory.createApi(apiConfiguration, RepositoryContextTokenStorageProvider, OkHttpClient())
        // The lambda hands back the same REST API instance on every call.
        return ConfigurationRepository(storage, apiConfiguration, { restApi })
    }

    @After
    fun tearDown() {
        server.stop()
        clearAppSingletons()
    }

    @Test
    fun startFetchesStoresAndServesTheConfiguration() {
        val repository = repository()
        // start() returns a job; joining it waits until the fetch has stored the configuration.
        runBlocking { repository.start().join() }

        assertEquals("Synenia Daily", repository.appConfig.value!!.appName)
        assertTrue(storage.readStoredAppConfig()!!.contains("Synenia Daily"))
        assertEquals(server.baseUrl + "media/", repository.appConfig.value!!.mediaHost)
        assertNotNull(repository.customStrings.value)
        // The first configuration value has a null error when the fetch succeeded.
        assertNull(repository.configuration.blockingFirst().error)
    }

    @Test
    fun withTheServerDownTheStoredConfigurationAndCustomStringsAreServedWithTheError() {
        val online = repository()
        runBlocking { online.fetchAppConfig(force = true) }
        // Stopped before the second repository exists, so its forced fetch cannot reach the
        // server.
        server.stop()

        // Shares the storage field, so all it can serve is what the online repository stored.
        val offline = repository()
        val served = runBlocking { offline.fetchAppConfig(force = true) }

        assertEquals("Synenia Daily", served!!.appName)
        val home = offline.configuration.blockingFirst()
        assertTrue(home.error is HttpError.ServerUnreachableError)
        assertNotNull(home.startPage)
        assertNotNull(offline.customStrings.value!!.strings["login_title"])
        // The offline repository serves the same custom strings the online one had.
        assertEquals(online.customStrings.value, offline.customStrings.value)
    }
}
