/*
 * Dagger module that gives one instance per component of the consent preferences writer, the UI
 * state repository, the purpose manager and the purpose translations loader. The purpose manager
 * receives the translations loader from this same module, after that loader's loadTranslations
 * call.
 */
package io.didomi.sdk

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/** The loaded configuration, under the name this module reads (file-private: ConfigurationModule has an appConfig of its own). */
private val ConfigLoader.appConfig: AppConfiguration
    get() = loadedAppConfig

@Module
internal class ProvidersModule {

    @Singleton
    @Provides
    fun provideConsentRepository(
        configuration: ConfigLoader
    ): CmpPreferencesWriter {
        // Branch order matters: isCcpa is checked before isMixed, and TcfV2Preferences is chosen
        // only when neither holds and the loaded configuration is not marked IAB-unsupported;
        // every other case gets UnsupportedIabStorage.
        return when {
            configuration.isCcpa() ->
                CcpaPreferencesStore()
            configuration.isMixed() ->
                PreferencesMigrationV1()
            !configuration.appConfig.isIabUnsupported() ->
                TcfV2Preferences()
            else ->
                UnsupportedIabStorage()
        }
    }

    @Singleton
    @Provides
    fun provideLoader(): UIStateRepository {
        return UIStateRepository()
    }

    @Singleton
    @Provides
    fun providePurposeRepository(
        configurationRepository: ConfigLoader,
        languagesHelper: TranslationManager,
        purposesTranslationsRepository: PurposeTranslationsLoader
    ): VendorPurposeManager {
        return VendorPurposeManager(configurationRepository, languagesHelper, purposesTranslationsRepository)
    }

    @Singleton
    @Provides
    fun providePurposesTranslationsRepository(
        remoteFilesHelper: RemoteFilesHelper,
        contextHelper: SdkEnvironment,
        languagesHelper: TranslationManager,
        configurationRepository: ConfigLoader
    ): PurposeTranslationsLoader {
        val repository = PurposeTranslationsLoader(
            remoteFilesHelper,
            contextHelper,
            languagesHelper,
            configurationRepository
        )

        // Because the provider is a singleton, this runs once, when the loader is first requested.
        repository.loadTranslations()

        return repository
    }
}
