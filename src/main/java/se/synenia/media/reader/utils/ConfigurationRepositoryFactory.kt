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
 * Holds the app's one ConfigurationRepository, built on first use from Koin's REST client pieces,
 * and the handlers it reports to, which Koin serves as well.
 */
object ConfigurationRepositoryFactory : KoinComponent {
    val mediaHostHandler = ConfigurationRepository.MediaHostHandler()
    val missingAppConfigHandler = ConfigurationRepository.MissingAppConfigHandler()
    val titleCacheUpdateTrigger = ConfigurationRepository.TitleCacheUpdateTrigger()
    val cmpUpdater = ConfigurationRepository.CmpUpdater()

    private val apiConfiguration by lazy { get<PrenlyApiConfigurationProvider>().configuration.value }

    private val restApi: PrenlyRestApiImpl by lazy {
        RestApiFactory.createApi(
            apiConfiguration,
            RepositoryContextTokenStorageProvider,
            get<OkHttpClient>(named("PrenlyApi"))
        )
    }

    private val instance: ConfigurationRepository by lazy {
        ConfigurationRepository(
            AppStorage(get<Application>()),
            apiConfiguration,
            { restApi },
            mediaHostHandler,
            missingAppConfigHandler,
            titleCacheUpdateTrigger,
            cmpUpdater
        )
    }

    @JvmStatic
    fun getRepo(): ConfigurationRepository = instance
}
