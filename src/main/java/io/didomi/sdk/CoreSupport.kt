package io.didomi.sdk

import androidx.fragment.app.FragmentActivity
import io.didomi.sdk.consent.model.ConsentStatus
import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.events.Event
import io.didomi.sdk.models.CurrentUserStatus
import io.didomi.sdk.models.GppCurrentUserStatus
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.user.model.UserAuth
import io.didomi.sdk.user.model.UserAuthParams

/*
 * Names the first-commit core classes (ConsentRepository, SyncManager, DcsRepository,
 * ConsentUiCoordinator, ConsentNoticeController, DidomiLifecycleHandler) call, given by the built
 * classes that hold the same data.
 */

internal typealias UIProvider = ConsentToggle
internal typealias ConsentRepositoryContract = ConsentRepository
internal typealias ConsentParameters = UserStatusParameters
internal typealias NavigationManager = ConsentUiCoordinator

/** Logs the steps of a user sync. */
internal object SyncLogHolder {
    private var startedAt = 0L

    fun logElapsed(message: String) {
        val now = System.currentTimeMillis()
        if (startedAt == 0L) startedAt = now
        Log.d("$message (${now - startedAt} ms)")
    }
}

internal val ConfigLoader.appConfiguration: AppConfiguration
    get() = loadedAppConfig

internal fun ConfigLoader.getRegulation(): Regulation = regulation

internal val ConfigLoader.isNoneRegulation: Boolean
    get() = regulation == Regulation.NONE

/** A consent string (TCF, GPP) is kept for every regulation but none. */
internal val ConfigLoader.hasConsentString: Boolean
    get() = regulation != Regulation.NONE

/** The GPP section of the configuration's integrations, when there is one. */
internal val ConfigLoader.gppConfiguration: IntegrationsConfiguration.Gpp?
    get() = customizationsConfig

internal fun AppConfiguration.isIabEnabled(): Boolean = app.vendors.iab.enabled

/** No IAB TCF storage: the configuration's IAB vendors are off. */
internal fun AppConfiguration.isIabUnsupported(): Boolean = !isIabEnabled()

/** The configuration asks for the IAB TCF v1 storage (IAB vendors of version 1). */
internal fun ConfigLoader.isMixed(): Boolean = loadedAppConfig.app.vendors.iab.majorVersion == 1

/** The app section: the consent's age limits. */
internal val AppConfiguration.consentConfig: AppConfiguration.App
    get() = app

internal val AppConfiguration.App.maxAgeSeconds: Long
    get() = consentExpiryInSecondsForAllUsers

internal val AppConfiguration.Notice.isDisplayEnabled: Boolean
    get() = enabled

internal val AppConfiguration.Preferences.isShownWithNotice: Boolean
    get() = showWhenConsentIsMissing

internal val AppConfiguration.App.DCSConfig.version: Int
    get() = schemaVersion

internal val AppConfiguration.App.DCSConfig.isSignatureEnabled: Boolean
    get() = signatureEnabled

/** True when the notice is shown as a bottom sheet, false for the popup. */
internal fun shouldShowNotice(configurationRepository: ConfigLoader): Boolean =
    AppConfiguration.Notice.Position.fromValue(configurationRepository.loadedAppConfig.notice.positionAsString) ==
        AppConfiguration.Notice.Position.BOTTOM

internal fun FragmentActivity.isInValidState(): Boolean =
    !isFinishing && !isDestroyed && !supportFragmentManager.isStateSaved

internal fun ConsentToggle.isNoticeDisplayed(): Boolean = isShown

internal fun ConsentToggle.isPreferencesDisplayed(): Boolean = isSubScreenShown

internal fun TokenRepository.getConsentToken(): ConsentToken = consentToken

internal val TokenRepository.localToken: ConsentToken
    get() = consentToken

/** Loads the stored token; false when it was missing or expired and a fresh one replaced it. */
internal fun TokenRepository.isTokenUpToDate(): Boolean = loadToken()

internal fun UserIdStore.getUserId(): String = userId

internal fun UserState.getUserAuthParams(): UserAuthParams? = userAuthParams

/** A token holds valid consent once the user has made a choice. */
internal fun ConsentToken.isValid(): Boolean = hasAnyChoice()

internal fun ConsentToken.legitimateVendorStatus(vendor: InternalVendor): ConsentStatus =
    legitimateVendorStatusById(vendor.id)

internal fun ConsentStatusResolver.getPurposeLegIntStatus(purposeId: String): ConsentStatus =
    consentToken.legitimatePurposeStatus(purposeId)

internal fun ConsentResetHandler.storeAdditionalConsent(afterReset: Boolean) = onReset(afterReset)

internal fun EventManager.dispatchEvent(event: Event) = triggerEvent(event)

/** Hands the user's status to the vendor status listeners. */
internal fun EventManager.triggerEvent(status: CurrentUserStatus) = updateVendorStatuses(status)

/** The vendors whose purposes are all essential: always enabled. */
internal fun VendorPurposeManager.getActiveVendors(): Set<InternalVendor> = findVendorsByIds(consentOnlyVendorIds)

/** The always enabled vendors that also process data on legitimate interest. */
internal fun VendorPurposeManager.getLegIntVendorIds(): Set<InternalVendor> = getActiveVendors().intersect(vendorsWithLegInt)

internal fun VendorPurposeManager.getPurposes(ids: Set<String>): Set<InternalPurpose> = findPurposesByIds(ids)

internal fun VendorPurposeManager.getVendors(ids: Set<String>): Set<InternalVendor> = findVendorsByIds(ids)

internal fun VendorPurposeManager.getRequiredVendors(): Set<InternalVendor> = getVendors()

internal fun CurrentUserStatus.toGppData() = GppCurrentUserStatus(purposes, vendors, consentString)

internal suspend fun GppRepository.updateGppData(status: GppCurrentUserStatus) = save(status)

internal val ConsentRepository.consentToken: ConsentToken
    get() = getConsentToken()

internal suspend fun ConsentRepository.awaitConsentInit() = awaitConsentJob()

/** Asks the server to sign [dcs] for the organization's DCS user; NotRequested without one. */
internal fun DcsRepository.saveDcs(dcs: String, user: UserAuthParams?): SyncStatus.SignatureResult =
    user?.let { requestSignature(dcs, it.toDcsUser()) } ?: SyncStatus.SignatureResult.NotRequested

internal fun Didomi.isInitializeInProgress(): Boolean = graph != null && !isReady && !isError

internal val Didomi.uiStateRepository: UIStateRepository
    get() = graph!!.uiStateRepository

internal fun Didomi.isPreferencesVisible(): Boolean = graph?.takeIf { isReady }?.uiProvider?.isSubScreenShown == true

/** Shows the notice whether or not consent must be collected. */
internal fun Didomi.forceShowNotice(activity: FragmentActivity?) = graph!!.navigationManager.forceShowNotice(activity)

/** True when the notice must not be shown again this time (it was hidden). */
internal fun UIStateRepository.shouldShowNotice(): Boolean = noticeWasHidden

internal fun UIStateRepository.setShouldShowNotice(value: Boolean) {
    noticeWasHidden = value
}

internal val SyncParameters.user: UserAuth?
    get() = userAuth

/** Google consent mode is set up: the configuration's GCM integration is enabled. */
internal fun ConfigLoader.hasCustomPurposeConsent(): Boolean = loadedAppConfig.integrations.vendors.gcm.enable


/**
 * The choices [status] holds, split as the configuration asks for them (consent, legitimate
 * interest); null when the status is not keyed by its ids.
 */
internal fun UserStatusRepository.toUserStatus(status: CurrentUserStatus): UserStatusResponse? {
    if (!status.hasValidIds()) return null
    val vendors = vendorRepository
    fun <T> split(items: Set<T>, enabled: (T) -> Boolean?) =
        items.filter { enabled(it) == true }.toSet() to items.filter { enabled(it) == false }.toSet()
    val purpose = { item: InternalPurpose -> status.purposes[item.id]?.enabled }
    val vendor = { item: InternalVendor -> status.vendors[item.id]?.enabled }
    val consentPurposes = split(vendors.consentNotEssentialPurposes, purpose)
    val liPurposes = split(vendors.legIntNotEssentialPurposes, purpose)
    val consentVendors = split(vendors.vendorsWithPurposes, vendor)
    val liVendors = split(vendors.vendorsWithLegInt, vendor)
    return UserStatusResponse(
        consentPurposes.first, consentPurposes.second, liPurposes.first, liPurposes.second,
        consentVendors.first, consentVendors.second, liVendors.first, liVendors.second
    )
}
