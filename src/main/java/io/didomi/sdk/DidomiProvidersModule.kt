/*
 * Builds singletons for the dependency graph. The consent toggle implementation is chosen from the
 * device type and configuration, and the logo provider is built from its dependencies.
 */
package io.didomi.sdk

import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher

internal class DidomiProvidersModule {

    @Singleton
    fun provideSyncClient(
        contextHelper: SdkEnvironment,
        configurationRepository: ConfigurationRepository2,
    ): ConsentToggle {
        // The TV check comes first, so a TV always gets the TV controller whatever isCmpAllowed
        // says.
        return if (contextHelper.isTv()) {
            TvDialogController()
        } else if (configurationRepository.isCmpAllowed) {
            PreferencesNoticeController()
        } else {
            ConsentNoticeController(configurationRepository)
        }
    }

    @Singleton
    fun provideConsentStateHolder(): ConsentStateHolder = ConsentStateHolder.instance

    @Singleton
    fun provideLogoProvider(
        configurationRepository: ConfigurationRepository2,
        contextHelper: SdkEnvironment,
        imageUrlLoader: UrlBitmapLoader,
        coroutineDispatcher: CoroutineDispatcher,
    ): LogoProvider {
        return LogoProvider(configurationRepository, contextHelper, imageUrlLoader, coroutineDispatcher)
    }
}
