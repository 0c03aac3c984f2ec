/*
 * Adapts older singleton objects and getInstance-style managers to Koin: each provider returns an
 * existing or newly made instance, often after running its init or setup step, and Koin then hands
 * it out by type. Bindings marked createdAtStart are built when Koin starts, so analytics, crash
 * reporting, the issue manager, render cache, TTS, consent management and the title manager are
 * initialised before anything asks for them. Because several providers call init on shared
 * objects, starting Koin again would repeat those calls.
 */
package se.synenia.media.reader.di.module

import android.app.Application
import android.content.Context
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module
import org.koin.core.annotation.Singleton
import se.synenia.media.reader.app.update.AppUpdateManager
import se.synenia.media.reader.app.update.SyneniaUpdateManager
import se.synenia.media.reader.app.update.storage.SyneniaUpdateManagerStorage
import se.synenia.media.reader.archivefiltermanager.ArchiveFilterManager
import se.synenia.media.reader.archivefiltermanager.ArchiveFilterManagerImpl
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder
import se.synenia.media.reader.issuemanager.IssueManager
import se.synenia.media.reader.issuemanager.PrenlyIssueManager
import se.synenia.media.reader.net.authorization.AuthorityFactory
import se.synenia.media.reader.podcastmanager.PodcastManager
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager
import se.synenia.media.reader.replica.renderer.cache.RenderCache
import se.synenia.media.reader.reporting.Analytics
import se.synenia.media.reader.reporting.Crashlytics
import se.synenia.media.reader.thread.EventBus
import se.synenia.media.reader.titlemanager.TitleManager
import se.synenia.media.reader.titlemanager.TitleManagerImpl
import se.synenia.media.reader.titlemanager.api.TitleApi
import se.synenia.media.reader.titlemanager.storage.TitleStorage
import se.synenia.media.reader.titlemanager.storage.TitleStoragePreferences
import se.synenia.media.reader.usermanager.UserManager
import se.synenia.media.reader.utils.ConfigurationRepositoryFactory
import se.synenia.media.reader.utils.ReaderAnalyticsProvider
import se.synenia.media.reader.utils.RepositoryContextTokenStorageProvider
import se.synenia.media.reader.utils.RepositoryEventBusProvider
import se.synenia.media.reader.utils.RepositoryFactory
import se.synenia.media.reader.utils.RepositoryStorageUtilsProvider
import se.synenia.prenly.domain.model.Repository
import se.synenia.tts.AudioPlayer
import se.synenia.tts.TtsService
import se.synenia.repository.AnalyticsProvider
import se.synenia.prenly.reader.variantconfiguration.AppVariantConfig as ApplicationConfig
import se.synenia.repository.configuration.ConfigurationRepository.CmpUpdater
import se.synenia.repository.configuration.ConfigurationRepository
import se.synenia.prenlyapi.api.model.ContextTokenStorageProvider
import se.synenia.repository.EventBusProvider
import se.synenia.repository.configuration.ConfigurationRepository.MediaHostHandler
import se.synenia.repository.configuration.ConfigurationRepository.MissingAppConfigHandler
import se.synenia.repository.StorageUtilsProvider
import se.synenia.repository.configuration.ConfigurationRepository.TitleCacheUpdateTrigger
import se.synenia.media.tts.ttsmanager.TtsManager
import unnamed.TtsManagerCallback
import unnamed.TtsStartListener
import unnamed.TtsVoiceConfigurationListener

@Module
@ComponentScan("se.synenia.media.reader")
class LegacyKoinModule {

    @Singleton(createdAtStart = true)
    internal fun analytics(application: Application, cfg: ApplicationConfig): Analytics {
        val analyticsInstance = Analytics
        // Analytics is an object; it is initialised with the variant's reporter configurations
        // before being returned, so anything injecting it gets it set up.
        Analytics.init(application, cfg.analyticsReporterConfigurations)

        return analyticsInstance
    }

    @Singleton(createdAtStart = true)
    fun crashlytics(): Crashlytics {
        val crashlytics = Crashlytics
        Crashlytics.init()
        return crashlytics
    }

    @Singleton
    fun archiveFilterManager(): ArchiveFilterManager {
        // Unlike most bindings here, this makes a new instance, which Koin then keeps as the
        // single one.
        return ArchiveFilterManagerImpl()
    }

    @Singleton
    fun authorityFactory(): AuthorityFactory {
        return AuthorityFactory
    }

    @Singleton
    fun eventBus(): EventBus {
        // getDefault returns the process-wide bus, so Koin users and direct getDefault callers
        // share one bus.
        return EventBus.getDefault()
    }

    /**
     * Registered under IssueManager as well as its own type, so both resolve to this one instance.
     */
    @Singleton(binds = [IssueManager::class], createdAtStart = true)
    fun prenlyIssueManager(): PrenlyIssueManager {
        val instance = PrenlyIssueManager.getInstance()
        // setup runs before the instance is handed out; the worker and archive view model in the
        // app module depend on IssueManager.
        instance.setup()
        return instance
    }

    @Singleton
    fun storageUtilsProvider(): StorageUtilsProvider {
        return RepositoryStorageUtilsProvider
    }

    @Singleton
    fun repositoryEventBusProvider(): EventBusProvider {
        return RepositoryEventBusProvider
    }

    @Singleton
    fun repositoryContextTokenStorageProvider(): ContextTokenStorageProvider {
        return RepositoryContextTokenStorageProvider
    }

    @Singleton
    fun userManager(): UserManager {
        return UserManager
    }

    @Singleton(createdAtStart = true)
    fun renderCache(context: Application): RenderCache {
        val instance = RenderCache.instance
        // init receives the Application before the cache is returned, at Koin start.
        instance.init(context)
        return instance
    }

    @Singleton
    fun repository(): Repository {
        // The podcast manager below and the app module's VoucherRepository binding reuse this
        // single instance.
        return RepositoryFactory.obtainRepo()
    }

    @Singleton
    internal fun podcastManager(repository: Repository): PodcastManager {
        // Takes the shared Repository rather than calling RepositoryFactory again.
        return PodcastManager(repository)
    }

    @Singleton
    fun readerAnalyticsProvider(): AnalyticsProvider {
        return ReaderAnalyticsProvider
    }

    @Singleton
    fun mediaHostHandler(): MediaHostHandler {
        // This and the next three handlers are read from ConfigurationRepositoryFactory
        // properties, so Koin exposes the same objects that factory holds.
        return ConfigurationRepositoryFactory.mediaHostHandler
    }

    @Singleton
    fun missingAppConfigHandler(): MissingAppConfigHandler {
        return ConfigurationRepositoryFactory.missingAppConfigHandler
    }

    @Singleton
    fun titleCacheUpdateTrigger(): TitleCacheUpdateTrigger {
        return ConfigurationRepositoryFactory.titleCacheUpdateTrigger
    }

    @Singleton
    fun cmpUpdater(): CmpUpdater {
        return ConfigurationRepositoryFactory.cmpUpdater
    }

    @Singleton(createdAtStart = true)
    internal fun ttsManager(context: Application, cfg: ApplicationConfig): TtsManager {
        // The default voice and preferences are set on every call, but the service block below is
        // skipped once a service exists.
        val instance = TtsManager.getInstance()
        instance.defaultVoice = cfg.defaultTtsVoice
        // TTS settings live in the private text_to_speech preferences file.
        instance.preferences = context.getSharedPreferences("text_to_speech", Context.MODE_PRIVATE)
        // The TTS service is only created and started once
        if (instance.ttsService == null) {
            val service = TtsService(
                context,
                AudioPlayer(context),
                TtsManagerCallback(20, instance, context, false),
                false
            )
            // The voice listener is added before start, so it is in place when the service begins.
            service.addVoiceConfigurationListener(TtsVoiceConfigurationListener(instance))
            service.start(TtsStartListener())
            // The service is stored only after start, so a later call sees it non-null and skips
            // this block.
            instance.ttsService = service
        }
        return instance
    }

    @Singleton(createdAtStart = true)
    fun consentManagementModuleHolder(application: Application): ConsentManagementModuleHolder {
        val holder = ConsentManagementModuleHolder
        // The object is initialised with the Application at Koin start, before anything injects
        // it.
        ConsentManagementModuleHolder.init(application)
        return holder
    }

    @Singleton
    fun appUpdateManager(configurationRepository: ConfigurationRepository): AppUpdateManager {
        // This app update manager type is separate from the Play Core manager in AppKoinModule,
        // which is imported there under another name, so the two bindings do not clash; a fresh
        // storage is made here for this manager alone.
        return SyneniaUpdateManager(
            SyneniaUpdateManagerStorage(),
            configurationRepository
        )
    }

    @Singleton
    fun titleStorage(context: Application): TitleStorage {
        // This preferences-backed storage is the TitleStorage that the title manager below
        // receives.
        return TitleStoragePreferences(context)
    }

    @Singleton(createdAtStart = true)
    fun titleManager(
        storage: TitleStorage,
        api: TitleApi,
        notificationSettingsManager: AppNotificationSettingsManager
    ): TitleManager {
        // All three arguments are resolved from Koin, and the manager is built at start.
        return TitleManagerImpl.getInstance(storage, api, notificationSettingsManager)
    }
}
