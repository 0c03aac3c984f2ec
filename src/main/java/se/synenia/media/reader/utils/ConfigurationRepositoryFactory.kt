/*
 * Holds one ConfigurationRepository together with the Application it was built for, and getRepo
 * returns it or builds a new one under the object's lock. The four handler objects are made once
 * with the object and handed to each repository it builds, so whoever holds them keeps the same
 * instances across a rebuild. The REST client is not made in create; the repository receives a
 * supplier that makes it on first call.
 */
package se.synenia.media.reader.utils

import android.app.Application
import okhttp3.OkHttpClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named
import se.synenia.prenlyapi.api.PrenlyApiConfigurationProvider
import se.synenia.prenlyapi.api.PrenlyRestApiImpl
import se.synenia.prenlyapi.api.RestApiFactory
import se.synenia.repository.configuration.ConfigurationRepository
import unnamed.AppStorage

/**
 * Holds the app's one ConfigurationRepository, built on first use from Koin's REST client pieces
 * (again when the application is started anew in this process), and the handlers it reports to,
 * which Koin serves as well.
 */
object ConfigurationRepositoryFactory : KoinComponent {
    val mediaHostHandler = ConfigurationRepository.MediaHostHandler()
    val missingAppConfigHandler = ConfigurationRepository.MissingAppConfigHandler()
    val titleCacheUpdateTrigger = ConfigurationRepository.TitleCacheUpdateTrigger()
    val cmpUpdater = ConfigurationRepository.CmpUpdater()

    @Volatile
    private var built: Pair<Application, ConfigurationRepository>? = null

    /**
     * The configuration value is read once here, so this repository keeps that snapshot even if
     * the provider's configuration changes later.
     */
    private fun create(application: Application): ConfigurationRepository {
        val apiConfiguration = get<PrenlyApiConfigurationProvider>().configuration.value
        // The lazy delegate builds the client on the first call of the supplier passed below, and
        // each later call returns that same client.
        val restApi: PrenlyRestApiImpl by lazy {
            RestApiFactory.createApi(
                apiConfiguration,
                RepositoryContextTokenStorageProvider,
                get<OkHttpClient>(named("PrenlyApi"))
            )
        }
        return ConfigurationRepository(
            AppStorage(application),
            apiConfiguration,
            { restApi },
            mediaHostHandler,
            missingAppConfigHandler,
            titleCacheUpdateTrigger,
            cmpUpdater
        )
    }

    @JvmStatic
    fun getRepo(): ConfigurationRepository = synchronized(this) {
        val application = get<Application>()
        // Compares by identity: if Koin's Application is a different instance, a new repository is
        // created and replaces the cached pair.
        built?.takeIf { it.first === application }?.second
            ?: create(application).also { built = application to it }
    }
}
