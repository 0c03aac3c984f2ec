/*
 * Assembles the reader app's Koin module. It pulls in six other modules, then registers singletons
 * and factories whose bodies call AppKoinModule's builder methods with dependencies resolved from
 * the Koin scope. Most singletons are created on first request. The ad consent provider is created
 * when Koin starts and needs the coroutine scope holder registered under "APP_COROUTINE_SCOPE".
 * The archive view model and the download worker are factories, so each lookup yields a new
 * instance.
 */
package org.koin.ksp.generated

import android.app.Application
import androidx.work.WorkerParameters
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import se.synenia.media.reader.consentmanagement.di.module.MainCmpKoinModule
import se.synenia.media.reader.di.module.AppKoinModule
import se.synenia.media.reader.di.module.LegacyKoinModule
import se.synenia.media.reader.di.module.WebViewModule
import se.synenia.media.reader.issuemanager.IssueManager
import se.synenia.media.reader.net.DownloadFromPushWorker
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager
import se.synenia.media.reader.repository.PublicationRepository
import se.synenia.media.reader.screens.archive.ArchiveViewModel
import se.synenia.media.reader.usermanager.UserManager
import se.synenia.prenly.domain.di.module.DomainKoinModule
import se.synenia.prenly.domain.model.Repository
import se.synenia.prenly.domain.voucher.VoucherRepository
import se.synenia.prenly.reader.variantconfiguration.AppVariantConfig as ApplicationConfig
import com.google.android.play.core.appupdate.AppUpdateManager as AppVersionProvider
import androidx.work.ListenableWorker as BackgroundWorker
import se.synenia.repository.CacheProvider
import unnamed.CoroutineDispatcherProvider
import unnamed.CoroutineScopeHolder
import unnamed.DefaultInstance
import unnamed.CoroutineKoinModule as RepositoryKoinModule
import unnamed.ViewModelKoinModule as UiKoinModule
import se.synenia.media.reader.ads.PrenlyAdConsentProvider
import se.synenia.media.reader.web.PrenlyConsentStatusProvider
import se.synenia.prenly.domain.consentmanagement.ConsentStatusProvider
import se.synenia.prenly.ui.ads.AdConsentProvider

private fun AppKoinModule.defineModule(module: Module) {
      // Definitions from the included modules load together with this one, so the lookups below
      // can resolve types those modules register.
      module.includes(LegacyKoinModule().module,MainCmpKoinModule().module,DomainKoinModule().module,RepositoryKoinModule().module,UiKoinModule().module,WebViewModule().module)
      val factory = module.single<ApplicationConfig>(createdAtStart=false) { createVariantConfig(this) }
      factory.bind(ApplicationConfig::class)
      // The string qualifier lets the ad consent provider below request this holder by name, and a
      // lookup without that qualifier does not match it.
      val factory1 = module.single<CoroutineScopeHolder>(createdAtStart=false,qualifier=StringQualifier("APP_COROUTINE_SCOPE")) { createApplicationScope(this) }
      factory1.bind(CoroutineScopeHolder::class)
      // This is a factory, so every get builds a fresh view model from the Application,
      // IssueManager, UserManager and dispatcher provider.
      val factory2 = module.factory<ArchiveViewModel> { createArchiveViewModel(this) }
      factory2.bind(ArchiveViewModel::class)
      val factory3 = module.single<AppVersionProvider>(createdAtStart=false) { createAppUpdateManager(this) }
      factory3.bind(AppVersionProvider::class)
      val factory4 = module.single<CacheProvider>(createdAtStart=false) { createCacheProvider(this) }
      factory4.bind(CacheProvider::class)
      val factory5 = module.single<PublicationRepository.IssueInfoCacheRepository>(createdAtStart=false) { createIssueInfoCache(this) }
      factory5.bind(PublicationRepository.IssueInfoCacheRepository::class)
      // The worker is qualified by its own class and is also bound to ListenableWorker.
      // createDownloadWorker asks the scope for WorkerParameters, so resolution works only where
      // those are supplied, for example as parameters passed with the lookup.
      val factory6 = module.factory<DownloadFromPushWorker>(qualifier=TypeQualifier(DownloadFromPushWorker::class)) { createDownloadWorker(this) }
      factory6.bind(BackgroundWorker::class)
      factory6.bind(DownloadFromPushWorker::class)
      val factory7 = module.single<VoucherRepository>(createdAtStart=false) { createVoucherRepository(this) }
      factory7.bind(VoucherRepository::class)
      // There is no bind and no qualifier here, so this instance is reached only by the
      // DefaultInstance type.
      module.single<DefaultInstance>(createdAtStart=false) { createDefaultInstance(this) }
      // Consent: the report provider, and the ad consent provider, built at start so the consent cookie follows the configured CMP.
      module.single { PrenlyConsentStatusProvider(get()) } bind ConsentStatusProvider::class
      // The qualified get picks the CoroutineScopeHolder singleton above, and the other two
      // arguments are inferred from the constructor. Because the provider is created at start, a
      // missing dependency surfaces when Koin starts rather than on first use.
      module.single(createdAtStart=true) { PrenlyAdConsentProvider(get(), get(), get(StringQualifier("APP_COROUTINE_SCOPE"))) } bind AdConsentProvider::class
      // Adds the definitions from this Module extension into the same module.
      module.defineSeSyneniaMediaReaderWebJavascriptBridge()
      // UserDataProvider is served by whatever get<UserManager>() returns, so it has no object of
      // its own; the lambda runs once because this is a single.
      module.single<se.synenia.prenly.domain.account.service.UserDataProvider> { get<UserManager>() }
      module.single<se.synenia.prenly.domain.auth.AuthProvider> { se.synenia.media.reader.web.AuthorityAuthProvider() }
      module.single<se.synenia.media.reader.web.CustomTabsColorsProvider> { se.synenia.media.reader.ui.util.PrenlyCustomTabColorsProvider(get(), get()) }
      module.single<se.synenia.media.reader.web.JavascriptBridge.AudioCapabilities> { se.synenia.media.reader.audio.PrenlyAudioCapabilities() }
  }

private fun AppKoinModule.createVariantConfig(project: Scope): ApplicationConfig {
      return appVariantConfig()
    }

private fun AppKoinModule.createApplicationScope(project: Scope): CoroutineScopeHolder {
      return applicationCoroutineScope()
    }

private fun AppKoinModule.createArchiveViewModel(project: Scope): ArchiveViewModel {
      return archiveViewModel(project.get<Application>(),project.get<IssueManager>(),project.get<UserManager>(),project.get<CoroutineDispatcherProvider>())
    }

private fun AppKoinModule.createAppUpdateManager(project: Scope): AppVersionProvider {
      return appUpdateManager(project.get<Application>())
    }

private fun AppKoinModule.createCacheProvider(project: Scope): CacheProvider {
      return cacheProvider()
    }

private fun AppKoinModule.createIssueInfoCache(project: Scope): PublicationRepository.IssueInfoCacheRepository {
      return issueInfoCacheProvider()
    }

private fun AppKoinModule.createDownloadWorker(project: Scope): DownloadFromPushWorker {
      return downloadFromPushWorker(project.get<Application>(),project.get<WorkerParameters>(),project.get<AppNotificationSettingsManager>(),project.get<IssueManager>())
    }

private fun AppKoinModule.createVoucherRepository(project: Scope): VoucherRepository {
      return voucherRepository(project.get<Repository>())
    }

private fun AppKoinModule.createDefaultInstance(project: Scope): DefaultInstance {
      return DefaultInstance()
    }

/**
 * This is a getter, so each read runs module { } again and returns a new Module built from a new
 * AppKoinModule.
 */
public val se_synenia_media_reader_di_module_AppKoinModule: Module
  get() = module {
  AppKoinModule().defineModule(this)
}

/**
 * Reading this from an AppKoinModule instance still builds the module from a new AppKoinModule,
 * not from that receiver.
 */
public val AppKoinModule.module: Module
  get() = se_synenia_media_reader_di_module_AppKoinModule
