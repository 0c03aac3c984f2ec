/*
 * Declares most of the reader's Koin graph. It has singletons from LegacyKoinModule's factory
 * methods, classes found by the component scan, ViewModels, per-request factories and scopes tied
 * to presenters or ViewModels. Koin registers every definition before it builds the createdAtStart
 * ones, so their order in the body does not matter. Each eager singleton still needs everything it
 * asks for to be resolvable when Koin starts. Some of those dependencies live in other generated
 * modules (InterstitialRepository, the web and coroutine modules), so those must be loaded
 * together with this one.
 */
package org.koin.ksp.generated

import android.app.Application
import android.content.Context
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import se.synenia.media.reader.app.update.AppUpdateManager
import se.synenia.media.reader.archivefiltermanager.ArchiveFilterManager
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder
import se.synenia.media.reader.device.DeviceUuidFactory
import se.synenia.media.reader.device.OAuthDeviceIdProvider
import se.synenia.media.reader.device.PrenlyDeviceUuidFactory
import se.synenia.media.reader.device.PrenlyOAuthDeviceIdProvider
import se.synenia.media.reader.di.module.LegacyKoinModule
import se.synenia.media.reader.issuemanager.IssueManager
import se.synenia.media.reader.issuemanager.PrenlyIssueManager
import se.synenia.media.reader.net.authorization.AuthorityFactory
import se.synenia.media.reader.podcastmanager.PodcastManager
import se.synenia.media.reader.pushmessages.PrenlyPushMessagesProvider
import se.synenia.media.reader.pushmessages.PushMessagesDispatcher
import se.synenia.media.reader.pushmessages.PushMessagesProvider
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager
import se.synenia.media.reader.replica.renderer.cache.RenderCache
import se.synenia.media.reader.reporting.Analytics
import se.synenia.media.reader.reporting.Crashlytics
import se.synenia.media.reader.repository.PublicationRepository
import se.synenia.media.reader.thread.EventBus
import se.synenia.media.reader.titlemanager.TitleManager
import se.synenia.media.reader.titlemanager.api.TitleApi
import se.synenia.media.reader.titlemanager.storage.TitleStorage
import se.synenia.media.reader.usermanager.UserManager
import se.synenia.media.reader.web.PrenlyWebViewUserAgentSuffixProvider
import se.synenia.media.reader.web.WebViewUserAgentSuffixProvider
import se.synenia.prenly.domain.model.Repository
import se.synenia.repository.configuration.ConfigurationRepository

private fun LegacyKoinModule.defineModule(module: Module) {
      // createdAtStart entries are built when Koin starts, so their init side effects run then.
      module.single(createdAtStart = true) { analytics(get<Application>(), get()) }
      module.single(createdAtStart = true) { crashlytics() }
      module.single { archiveFilterManager() }
      module.single { authorityFactory() }
      module.single { eventBus() }
      module.single(createdAtStart = true) { prenlyIssueManager() } bind IssueManager::class
      module.single { storageUtilsProvider() }
      module.single { repositoryEventBusProvider() }
      module.single { repositoryContextTokenStorageProvider() }
      module.single { userManager() }
      // Application must be resolvable in the container at start, because this singleton and the
      // other eager ones built from Application are created then.
      module.single(createdAtStart = true) { renderCache(get<Application>()) }
      module.single { repository() }
      // Singletons are built once per container, so every PodcastManager request, including the
      // podcast processors and PodcastBrowserViewModel, shares this instance.
      module.single { podcastManager(get<Repository>()) }
      module.single { readerAnalyticsProvider() }
      module.single { mediaHostHandler() }
      module.single { missingAppConfigHandler() }
      module.single { titleCacheUpdateTrigger() }
      module.single { cmpUpdater() }
      // The untyped get() is resolved by the type of ttsManager's second parameter.
      module.single(createdAtStart = true) { ttsManager(get<Application>(), get()) }
      module.single(createdAtStart = true) { consentManagementModuleHolder(get<Application>()) }
      module.single { appUpdateManager(get<ConfigurationRepository>()) }
      module.single { titleStorage(get<Application>()) }
      module.single(createdAtStart = true) { titleManager(get<TitleStorage>(), get<TitleApi>(), get<AppNotificationSettingsManager>()) }
      // Classes of se.synenia.media.reader that the component scan finds.
      module.single { PublicationRepository(get<IssueManager>(), get<Repository>(), get<PublicationRepository.IssueInfoCacheRepository>()) }
      // Registered under its concrete type as well as the interface; WebViewModule's suffix
      // provider asks for it by the concrete type.
      module.single { PrenlyWebViewUserAgentSuffixProvider(get()) } bind WebViewUserAgentSuffixProvider::class
      module.single { TitleApi(get<Repository>()) }
      // Context, unlike Application elsewhere, is requested directly, so the container must be
      // able to resolve Context itself.
      module.single { PrenlyOAuthDeviceIdProvider(get<Context>()) } bind OAuthDeviceIdProvider::class
      module.single { PrenlyDeviceUuidFactory(get<Context>()) } bind DeviceUuidFactory::class
      module.single { AppNotificationSettingsManager(get<Context>(), get<Repository>(), get<ConfigurationRepository>()) }
      // Requests for PushMessagesProvider, such as the dispatcher's on the next line, resolve
      // through this bind to the one PrenlyPushMessagesProvider.
      module.single { PrenlyPushMessagesProvider() } bind PushMessagesProvider::class
      // Eager, so at start it also builds AppNotificationSettingsManager and therefore resolves
      // Context, Repository and ConfigurationRepository.
      module.single(createdAtStart = true) { PushMessagesDispatcher(get<Application>(), get<PushMessagesProvider>(), get<AppNotificationSettingsManager>()) }
      module.single { se.synenia.prenly.domain.webcontent.WebContentRepository() }
      // The definitions inside exist only in a Koin scope linked to a BannerComponentPresenter;
      // one scoped instance lives as long as that scope.
      module.scope<se.synenia.media.reader.widget.startpage.banner.BannerComponentPresenter> {
          // The lambda destructures the parameters by position, so the caller must pass the
          // container host first and the BannerParams second through parametersOf.
          scoped<se.synenia.media.reader.widget.startpage.banner.state.BannerComponentActionProcessor> { (host: org.orbitmvi.orbit.ContainerHost<se.synenia.media.reader.widget.startpage.banner.state.BannerComponentUiState, se.synenia.media.reader.widget.startpage.banner.state.BannerComponentSideEffect>, params: se.synenia.prenly.domain.model.startpage.banner.BannerParams) ->
              se.synenia.media.reader.widget.startpage.banner.state.RealBannerComponentActionProcessor(host, params, se.synenia.media.reader.usermanager.UserManager)
          }
      }
      module.scope<se.synenia.media.reader.widget.startpage.podcast.PodcastComponentPresenter> {
          // Parameters by position: the presenter itself as host, then the component id as an Int.
          scoped<se.synenia.media.reader.widget.startpage.podcast.state.PodcastComponentActionProcessor> { (host: se.synenia.media.reader.widget.startpage.podcast.PodcastComponentPresenter, componentId: Int) ->
              se.synenia.media.reader.widget.startpage.podcast.state.RealPodcastComponentActionProcessor(host, componentId, get<PodcastManager>(), se.synenia.media.reader.usermanager.UserManager)
          }
      }
      // The notifier comes from a top-level function over ConfigurationRepository, and a single
      // instance is shared.
      module.single<se.synenia.prenly.domain.configuration.repository.ConfigurationChangedNotifier> { se.synenia.media.reader.widget.startpage.selectedissue.appConfigChangedNotifier(get<ConfigurationRepository>()) }
      // A factory: each request builds a new RealSelectedIssuesProvider with its own
      // EventBusSelectedIssuesRefreshTriggerSource. The two get() calls are resolved by the
      // constructor's parameter types.
      module.factory<se.synenia.media.reader.widget.startpage.selectedissue.SelectedIssuesProvider> { se.synenia.media.reader.widget.startpage.selectedissue.RealSelectedIssuesProvider(get(), se.synenia.media.reader.widget.startpage.selectedissue.EventBusSelectedIssuesRefreshTriggerSource(), get()) }
      // A viewModel definition: Koin creates it through the ViewModel machinery, so one instance
      // is kept per ViewModel owner instead of per container.
      module.viewModel { se.synenia.media.reader.screens.podcastbrowserpage.PodcastBrowserViewModel(get<PodcastManager>()) }
      module.single { se.synenia.media.reader.audio.PrenlyAudioAnalyticsProvider() } bind se.synenia.media.audio.AudioAnalyticsProvider::class
      // The queue storage is reached only through the AudioQueuePersistentStorage interface it is
      // bound to, or through its concrete type.
      module.single { se.synenia.media.reader.audio.SharedPreferenceAudioQueueStorage(get<Context>()) } bind se.synenia.media.audio.service.AudioQueuePersistentStorage::class
      module.viewModel { se.synenia.media.reader.screens.settings.SettingsViewModel(get<ConfigurationRepository>(), get<Repository>(), get<AppNotificationSettingsManager>()) }
      module.viewModel { se.synenia.media.reader.screens.settings.voucher.VoucherRedeemViewModel(get<se.synenia.prenly.domain.voucher.VoucherRepository>()) }
      // SavedStateHandle must be available to Koin when this ViewModel is created, which depends
      // on how it is requested.
      module.viewModel { se.synenia.media.reader.screens.settings.automaticdownload.AutomaticDownloadsViewModel(get<androidx.lifecycle.SavedStateHandle>()) }
      // The processor exists per AutomaticDownloadsViewModel scope and takes a CoroutineScope and
      // a subscription Map as positional parameters.
      module.scope<se.synenia.media.reader.screens.settings.automaticdownload.AutomaticDownloadsViewModel> { scoped<se.synenia.media.reader.screens.settings.automaticdownload.state.AutomaticDownloadsActionProcessor> { (scope: kotlinx.coroutines.CoroutineScope, subscriptions: Map<*, *>) -> se.synenia.media.reader.screens.settings.automaticdownload.state.RealAutomaticDownloadsActionProcessor(scope, subscriptions, get<AppNotificationSettingsManager>()) } }
      module.viewModel { se.synenia.media.reader.screens.settings.notifications.NotificationSettingsViewModel() }
      // Only one positional parameter, the CoroutineScope; the notification settings manager comes
      // from the container.
      module.scope<se.synenia.media.reader.screens.settings.notifications.NotificationSettingsViewModel> { scoped<se.synenia.media.reader.screens.settings.notifications.state.NotificationSettingsActionProcessor> { (scope: kotlinx.coroutines.CoroutineScope) -> se.synenia.media.reader.screens.settings.notifications.state.RealNotificationSettingsActionProcessor(scope, get<AppNotificationSettingsManager>()) } }
      // A factory, so each request gets a fresh contract object.
      module.factory { se.synenia.media.reader.pushmessages.PrenlyNotificationPermissionContract() }
      module.factory { unnamed.VersionClickHandler() }
      module.viewModel { se.synenia.media.reader.replica.screens.ReplicaViewModel(get<androidx.lifecycle.SavedStateHandle>(), get<Repository>(), get<TitleManager>(), get<unnamed.InterstitialRepository>()) }
      module.viewModel { se.synenia.media.reader.replica.interstitials.InterstitialAdViewModel(get<se.synenia.prenly.ui.ads.AdConsentProvider>()) }
  }

/**
 * Each read builds a new Module.
 */
public val se_synenia_media_reader_di_module_LegacyKoinModule: Module
  get() = module { LegacyKoinModule().defineModule(this) }

/**
 * Reading it through any LegacyKoinModule instance gives the same freshly built Module as the
 * top-level property.
 */
public val LegacyKoinModule.module: Module
  get() = se_synenia_media_reader_di_module_LegacyKoinModule
