package se.synenia.media.reader.app.update

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import se.synenia.media.reader.AppVariantConfigHolder
import se.synenia.media.reader.app.update.AppUpdateManager.UpdateStatus
import se.synenia.media.reader.app.update.storage.SyneniaUpdateManagerStorage
import se.synenia.prenly.domain.model.HttpError
import se.synenia.repository.configuration.ConfigurationRepository

/**
 * Derives the update status from the configuration fetches: the server answers a configuration
 * request from an unsupported app version with [HttpError.AppVersionDeprecatedError]. The update is
 * required when no configuration is held, else suggested until the user dismisses it for the
 * installed version code.
 */
class SyneniaUpdateManager(
    private val storage: SyneniaUpdateManagerStorage,
    private val configurationRepository: ConfigurationRepository
) : AppUpdateManager {

    private val dismissals = BehaviorSubject.createDefault(Unit).toSerialized()

    override val updateStatus: Observable<UpdateStatus> = Observable
        .combineLatest(configurationRepository.configuration.map { it.error is HttpError.AppVersionDeprecatedError }, dismissals) { deprecated, _ ->
            statusOf(deprecated)
        }
        .distinctUntilChanged()

    override fun dismissSuggestedUpdate() {
        storage.saveDismissedVersionCode(installedVersionCode())
        dismissals.onNext(Unit)
    }

    private fun statusOf(versionDeprecated: Boolean): UpdateStatus = when {
        !versionDeprecated -> UpdateStatus.NONE
        configurationRepository.appConfig.value == null -> UpdateStatus.REQUIRED
        storage.dismissedVersionCode() == installedVersionCode() -> UpdateStatus.NONE
        else -> UpdateStatus.SUGGESTED
    }

    private fun installedVersionCode(): Int = AppVariantConfigHolder.appVariantConfig.versionCode
}
