/*
 * Root Koin module that includes the legacy, consent, domain, coroutine, view-model and web-view
 * modules and scans se.synenia.prenly.reader for annotated classes. Most providers hand an
 * existing object to Koin under an interface type, so callers that resolve the interface get that
 * same object. It also builds the Play Core update manager, a named application coroutine scope,
 * one worker and one view model from other bindings.
 */
package se.synenia.media.reader.di.module

import android.app.Application
import android.content.Context
import androidx.work.WorkerParameters
import org.koin.android.annotation.KoinViewModel
import org.koin.android.annotation.KoinWorker
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module
import org.koin.core.annotation.Named
import org.koin.core.annotation.Single
import se.synenia.media.reader.AppVariantConfigHolder
import se.synenia.media.reader.consentmanagement.di.module.MainCmpKoinModule
import se.synenia.media.reader.issuemanager.IssueManager
import se.synenia.media.reader.net.DownloadFromPushWorker
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager
import se.synenia.media.reader.repository.PublicationRepository
import se.synenia.media.reader.screens.archive.ArchiveViewModel
import se.synenia.media.reader.usermanager.UserManager
import se.synenia.media.reader.utils.RepositoryCacheProvider
import se.synenia.media.reader.utils.RepositoryIssueInfoCacheProvider
import se.synenia.prenly.domain.di.module.DomainKoinModule
import se.synenia.prenly.domain.model.Repository
import se.synenia.prenly.domain.voucher.VoucherRepository
import unnamed.AppUpdateComponent
import unnamed.AppUpdateComponentHolder
import unnamed.AppUpdateContextModule
import com.google.android.play.core.appupdate.AppUpdateManager as AppVersionProvider
import unnamed.ApplicationCoroutineScope
import se.synenia.prenly.reader.variantconfiguration.AppVariantConfig as ApplicationConfig
import se.synenia.repository.CacheProvider
import se.synenia.repository.configuration.ConfigurationRepository
import unnamed.CoroutineKoinModule
import unnamed.CoroutineScopeFactory
import unnamed.CoroutineSupport
import unnamed.ViewModelKoinModule

@Module(
    includes = [
        LegacyKoinModule::class,
        MainCmpKoinModule::class,
        DomainKoinModule::class,
        CoroutineKoinModule::class,
        ViewModelKoinModule::class,
        WebViewModule::class,
    ]
)
@ComponentScan("se.synenia.prenly.reader")
class AppKoinModule {

    @Single
    fun appVariantConfig(): ApplicationConfig {
        // Reads the holder when first resolved; Koin caches the result, so a later reassignment of
        // the holder is not seen by injected users.
        return AppVariantConfigHolder.appVariantConfig
    }

    @Single
    fun appUpdateManager(context: Application): AppVersionProvider {
        // The shared update component is created once, on first use
        val component = synchronized(AppUpdateComponentHolder::class.java) {
            if (AppUpdateComponentHolder.component == null) {
                // Falls back to the Application itself when applicationContext is null.
                val appContext: Context = context.applicationContext ?: context
                AppUpdateComponentHolder.component =
                    AppUpdateComponent(AppUpdateContextModule(appContext, 16, false))
            }
            AppUpdateComponentHolder.component
        }
        // The provider's result is cast to the Play Core AppUpdateManager, imported here as
        // AppVersionProvider; a result of another type would throw ClassCastException.
        return component.managerProvider.get() as AppVersionProvider
    }

    /**
     * Callers must ask with this same qualifier name; as a single, the scope and its job live as
     * long as the Koin container.
     */
    @Named("APP_COROUTINE_SCOPE")
    @Single
    fun applicationCoroutineScope(): ApplicationCoroutineScope =
        CoroutineScopeFactory.create(CoroutineSupport.createJob())

    @Single
    fun issueInfoCacheProvider(): PublicationRepository.IssueInfoCacheRepository {
        // Returns the existing RepositoryIssueInfoCacheProvider object, and the cache provider
        // below does the same with RepositoryCacheProvider, so no new instances are made.
        return RepositoryIssueInfoCacheProvider
    }

    @Single
    fun cacheProvider(): CacheProvider {
        return RepositoryCacheProvider
    }

    @Single
    fun voucherRepository(repository: Repository): VoucherRepository {
        // Binds the one Repository instance as VoucherRepository as well, so both types resolve to
        // the same object.
        return repository
    }

    /**
     * Koin's worker factory calls this for each work request; WorkerParameters come from
     * WorkManager and the other arguments from Koin bindings.
     */
    @KoinWorker
    fun downloadFromPushWorker(
        context: Application,
        params: WorkerParameters,
        notificationSettingsManager: AppNotificationSettingsManager,
        issueManager: IssueManager
    ): DownloadFromPushWorker {
        return DownloadFromPushWorker(
            context,
            params,
            notificationSettingsManager,
            issueManager
        )
    }

    /**
     * A new view model is made for each view-model owner, while its four arguments are shared
     * singletons resolved from Koin.
     */
    @KoinViewModel
    fun archiveViewModel(
        application: Application,
        issueManager: IssueManager,
        userManager: UserManager,
        configurationRepository: ConfigurationRepository
    ): ArchiveViewModel {
        return ArchiveViewModel(
            application,
            issueManager,
            userManager,
            configurationRepository
        )
    }
}
