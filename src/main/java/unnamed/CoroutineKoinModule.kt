package unnamed

import org.koin.core.annotation.Module
import org.koin.core.annotation.Single
import se.synenia.media.reader.utils.ConfigurationRepositoryFactory
import se.synenia.prenly.reader.variantconfiguration.AppVariantConfig as ApplicationConfig

/**
 * The repositories the app's classes take from Koin: the configuration repository (the
 * generated AppKoinModule file names it CoroutineDispatcherProvider and this module
 * RepositoryKoinModule) and the web user-agent implementation.
 */
@Module
class CoroutineKoinModule {

    @Single
    fun configurationRepository(): CoroutineDispatcherProvider {
        return ConfigurationRepositoryFactory.getRepo()
    }

    @Single
    fun webViewUserAgentImplementation(cfg: ApplicationConfig): WebViewUserAgentImplementation {
        return WebViewUserAgentImplementation(cfg)
    }
}
