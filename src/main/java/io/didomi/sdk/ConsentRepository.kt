/*
 * Keeps the user's consent token and the data derived from it in step: the token held by
 * TokenRepository, the TCF data written to SharedPreferences through IabStorageRepository, Google
 * additional consent, DCS and GPP data, and consent-change events. Construction runs initConsent,
 * which either resets an outdated token or schedules a GPP migration, then applies a one-time TCF
 * rewrite. Choices enter through saveConsentParameters, saveConsentStatuses or
 * saveConsentSelection, and all of them end in saveConsentChoices. That method corrects the sets,
 * applies them to the token and, only when the token changed, saves it at once and then launches
 * DCS sync, GPP update and notification on coroutineDispatcher.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import androidx.core.content.edit
import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.consent.model.ConsentStatus
import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.HashSet

/**
 * Every read of the token goes through getConsentToken, so each method sees the token currently
 * held by tokenRepository rather than a copy taken at construction.
 */
@Suppress("TooManyFunctions")
internal class ConsentRepository(
    private val apiEventsRepository: ApiEventsRepository,
    private val configurationRepository: ConfigurationRepository,
    private val dcsRepository: DcsRepository,
    private val eventsRepository: EventsRepository,
    private val googleManager: GoogleManager,
    private val gppRepository: GppRepository,
    private val iabStorageRepository: IabStorageRepository,
    private val purposeStatusRepository: PurposeStatusRepository,
    private val tokenRepository: TokenRepository,
    private val userStatusRepository: UserStatusRepository,
    private val vendorRepository: VendorRepository,
    private val languagesHelper: LanguagesHelper,
    private val sharedPreferences: SharedPreferences,
    private val coroutineDispatcher: CoroutineDispatcher
) {

    /**
     * Holds only the most recently launched background job; each launch in initConsent,
     * resetConsentToken or saveConsentChoices overwrites it without cancelling or joining the
     * previous one.
     */
    private var consentJob: Job? = null

    /**
     * Evaluated once, on first access, so a later change to isIabEnabled or to the IAB storage
     * version is not reflected; it is null whenever IAB is disabled in the app configuration.
     */
    private val tokenVersion by lazy {
        if (configurationRepository.appConfiguration.isIabEnabled()) iabStorageRepository.version else null
    }

    val tokenVersionValue: Int?
        get() = tokenVersion

    /**
     * Runs during construction, so every dependency must already be usable when this class is
     * built, because initConsent may save the token and launch coroutines.
     */
    init {
        initConsent()
    }

    fun isConsentValid(): Boolean {
        return getConsentToken().isValid()
    }

    /**
     * Returns false when there is no consent string or no required vendors; otherwise it returns
     * true as soon as any not-essential consent purpose or consent vendor still has UNKNOWN
     * status.
     */
    fun hasConsentStatusChanges(): Boolean {
        if (!configurationRepository.hasConsentString) {
            return false
        }

        val vendors = vendorRepository.getRequiredVendors()
        if (vendors.isEmpty()) {
            return false
        }

        return !hasAllStatusesSet(vendorRepository.consentNotEssentialPurposes, vendorRepository.getConsentVendors())
    }

    /**
     * Same shape as hasConsentStatusChanges but for legitimate interest: the purpose statuses come
     * from purposeStatusRepository and the vendor statuses come from the token's
     * legitimate-interest side.
     */
    fun hasLegitimateInterestChanges(): Boolean {
        if (!configurationRepository.hasConsentString) {
            return false
        }

        if (vendorRepository.vendorsWithLegInt.isEmpty()) {
            return false
        }

        return !isConsentStatusComplete(vendorRepository.legIntNotEssentialPurposes, vendorRepository.vendorsWithLegInt)
    }

    fun hasAnyStatusChanges(): Boolean = hasConsentStatusChanges() || hasLegitimateInterestChanges()

    /**
     * tokenRepository.isTokenUpToDate is a different check from this class's isTokenUpToDate. When
     * it returns false, the token is reset, which also runs the GPP update, so the migration
     * branch is needed only when the token is kept.
     */
    fun initConsent() {
        val isTokenUpToDate = tokenRepository.isTokenUpToDate()
        if (!isTokenUpToDate) {
            resetConsentToken()
        } else if (gppRepository.needsMigration) {
            consentJob = CoroutineScope(coroutineDispatcher).launch {
                updateGpp()
            }
        }
        // Passing isTokenUpToDate avoids a second TCF write after a reset, because
        // resetConsentToken has already stored the TCF data through saveConsentToken.
        markIabTimestampGranularity(isTokenUpToDate)
    }

    /**
     * Returns true when the token's age has reached or passed maxAgeSeconds. For example, with a
     * max age of 3600, a token updated 3600 seconds ago gives true and one updated 3599 seconds
     * ago gives false.
     */
    fun isTokenUpToDate(): Boolean {
        val consentConfig = configurationRepository.appConfiguration.consentConfig
        val consentToken = getConsentToken()
        return DateHelper.secondsSince(consentToken.updated) >= consentConfig.maxAgeSeconds
    }

    /**
     * Sync info is cleared before the token is saved again and the DCS sync is relaunched.
     */
    fun resetConsent() {
        tokenRepository.clearSyncInfo()
        resetConsentToken()
    }

    /**
     * Does nothing while consent is valid; otherwise the refreshed token is passed only to
     * storeTcfConsent and is not saved through tokenRepository here.
     */
    fun refreshToken() {
        if (isConsentValid()) {
            return
        }

        val refreshedToken = refreshConsentToken(getConsentToken())
        storeTcfConsent(refreshedToken)
    }

    /**
     * Never asks when the regulation is NONE; otherwise any one of unset statuses, a token at or
     * past its max age, or an invalid token is enough.
     */
    fun shouldAskConsent(): Boolean {
        return configurationRepository.getRegulation() != Regulation.NONE &&
            (hasAnyStatusChanges() || isTokenUpToDate() || !isConsentValid())
    }

    private suspend fun syncWithDcs() {
        dcsRepository.saveDcs()
    }

    /**
     * Skipped entirely when no GPP configuration is loaded; otherwise the GPP data is rebuilt from
     * the current user status.
     */
    private suspend fun updateGpp() {
        if (configurationRepository.gppConfiguration == null) {
            return
        }
        gppRepository.updateGppData(userStatusRepository.userStatus.toGppData())
    }

    // Waits for the last launched consent job, if any
    suspend fun awaitConsentJob(): Unit? = consentJob?.join()

    /**
     * Reads from the same SharedPreferences that storeTcfConsent writes to, so it returns whatever
     * the last successful store left there.
     */
    fun getStoredTcfString(): String? {
        return iabStorageRepository.readTcfString(sharedPreferences)
    }

    fun getConsentToken(): ConsentToken {
        return tokenRepository.consentToken
    }

    /** Reloads the consent token of the user now set (its own storage keys), or starts a fresh one. */
    fun resetConsents() = tokenRepository.loadToken()

    /**
     * Persists the current token as it is, without updating the sync date, writing TCF data or
     * notifying anyone.
     */
    fun saveConsents() = tokenRepository.saveToken()

    /**
     * Delegates to saveConsentParameters and returns its result, which is true only when the token
     * changed.
     */
    fun updateConsents(parameters: UserStatusParameters) = saveConsentParameters(parameters)

    /**
     * Rewrites the TCF data from the current token; the token itself is not saved again.
     */
    fun refreshConsentStatus() = storeTcfConsent(getConsentToken())

    /**
     * The token is saved synchronously with afterReset set to true; only the DCS sync and the GPP
     * update, in that order, run in the background.
     */
    private fun resetConsentToken() {
        saveConsentToken(afterReset = true)
        consentJob = CoroutineScope(coroutineDispatcher).launch {
            syncWithDcs()
            updateGpp()
        }
    }

    /**
     * Any exception from building or saving the parameters is logged and swallowed, so callers
     * such as saveConsentToken still go on to store the Google additional consent. First-party
     * vendors are excluded from the vendor list that is stored.
     */
    private fun storeTcfConsent(consentToken: ConsentToken, tcfCs: String? = null) {
        try {
            iabStorageRepository.saveParameters(sharedPreferences, SaveParameters(
                consentToken,
                tcfCs,
                configurationRepository.appConfiguration,
                configurationRepository.loadedIabConfig,
                vendorRepository.consentItems,
                vendorRepository.specialPurposeOnlyVendors,
                vendorRepository.getVendors(shouldIncludeFirstParty = false),
                languagesHelper.selectedLanguageCode
            ))
        } catch (exception: Exception) {
            Log.e("Unable to store TCF consent information to device", exception)
        }
    }

    /**
     * The order is: sync date, token save, TCF data from the freshly saved token, and finally
     * Google additional consent, which receives the afterReset flag unchanged.
     */
    fun saveConsentToken(tcfCs: String? = null, afterReset: Boolean = false) {
        // Update Sync date and store the token with the choices, so they are there at the next start
        tokenRepository.updateSyncDate()
        tokenRepository.saveToken()

        // Store IAB information
        storeTcfConsent(getConsentToken(), tcfCs)

        googleManager.storeAdditionalConsent(afterReset)
    }

    /**
     * Purposes that purposeStatusRepository reports as enabled are treated as essential. Each such
     * id from either input set is logged once, because the union set removes duplicates; null sets
     * contribute nothing.
     */
    private fun logEssentialPurposeErrors(
        enabledPurposeIds: Set<String>?,
        disabledPurposeIds: Set<String>?
    ) {
        val enabledEssentialPurposeIds = HashSet<String>()
        val disabledEssentialPurposeIds = HashSet<String>()
        val essentialPurposeIds = HashSet<String>()

        enabledPurposeIds?.forEach {
            if (purposeStatusRepository.isPurposeEnabled(it)) {
                enabledEssentialPurposeIds.add(it)
            }
        }
        disabledPurposeIds?.forEach {
            if (purposeStatusRepository.isPurposeEnabled(it)) {
                disabledEssentialPurposeIds.add(it)
            }
        }

        essentialPurposeIds.addAll(enabledEssentialPurposeIds)
        essentialPurposeIds.addAll(disabledEssentialPurposeIds)

        essentialPurposeIds.forEach { purpose ->
            Log.e("Cannot set consent status for essential purpose $purpose")
        }
    }

    /**
     * Returns at the first UNKNOWN legitimate-interest status, checking purposes before vendors;
     * two empty sets give true.
     */
    private fun isConsentStatusComplete(
        purposes: Set<InternalPurpose>,
        vendors: Set<InternalVendor>
    ): Boolean {
        purposes.forEach {
            if (purposeStatusRepository.getPurposeLegIntStatus(it.id) == ConsentStatus.UNKNOWN) {
                return false
            }
        }

        vendors.forEach {
            if (getConsentToken().legitimateVendorStatus(it) == ConsentStatus.UNKNOWN) {
                return false
            }
        }

        return true
    }

    // Rewrites the stored TCF data once if IAB timestamp granularity in days has not been applied yet
    private fun markIabTimestampGranularity(existingToken: Boolean) {
        // Runs only under GDPR and only while the preference flag is unset. Once the flag is
        // written it stays true, so later starts skip the rewrite.
        if (configurationRepository.regulation == Regulation.GDPR &&
            !sharedPreferences.getBoolean(PREF_IAB_TIMESTAMP_GRANULARITY_DAYS, false)
        ) {
            if (existingToken) {
                storeTcfConsent(getConsentToken())
            }
            sharedPreferences.edit {
                putBoolean(PREF_IAB_TIMESTAMP_GRANULARITY_DAYS, true)
            }
        }
    }

    /**
     * Returns true only when both the consent status and the legitimate-interest status for the id
     * are UNKNOWN; either one being set gives false.
     */
    fun isVendorConsentUnset(vendorId: String): Boolean {
        return getConsentToken().vendorStatusById(vendorId) == ConsentStatus.UNKNOWN &&
            getConsentToken().legitimateVendorStatusById(vendorId) == ConsentStatus.UNKNOWN
    }

    internal fun saveConsentChoices(
        enabledPurposes: Set<InternalPurpose>?,
        disabledPurposes: Set<InternalPurpose>?,
        enabledLegitimatePurposes: Set<InternalPurpose>?,
        disabledLegitimatePurposes: Set<InternalPurpose>?,
        enabledVendors: Set<InternalVendor>?,
        disabledVendors: Set<InternalVendor>?,
        enabledLegIntVendors: Set<InternalVendor>?,
        disabledLegIntVendors: Set<InternalVendor>?,
        tcfCs: String?,
        onSaved: () -> Unit
    ): Boolean {
        // Essential purposes are removed from all four purpose sets so that the user's choices
        // never change them.
        val correctEnabledPurposes = filterOutEssentialPurposes(enabledPurposes)
        val correctDisabledPurposes = filterOutEssentialPurposes(disabledPurposes)
        val correctEnabledLegitimatePurposes = filterOutEssentialPurposes(enabledLegitimatePurposes)
        val correctDisabledLegitimatePurposes = filterOutEssentialPurposes(disabledLegitimatePurposes)

        // Active vendors are forced on regardless of the request. For example, with enabled {A},
        // disabled {B, C} and active {C}, the result is enabled {A, C} and disabled {B}.
        val trulyEnabledConsentVendors = vendorRepository.getActiveVendors()
        val correctEnabledVendors = (enabledVendors ?: emptySet()).union(trulyEnabledConsentVendors)
        val correctDisabledVendors = (disabledVendors ?: emptySet()) - trulyEnabledConsentVendors

        // The same forcing is applied on the legitimate-interest side, using the vendor set
        // returned by getLegIntVendorIds.
        val trulyEnabledLegIntVendors = vendorRepository.getLegIntVendorIds()
        val correctEnabledLegIntVendors = (enabledLegIntVendors ?: emptySet()).union(trulyEnabledLegIntVendors)
        val correctDisabledLegIntVendors = (disabledLegIntVendors ?: emptySet()) - trulyEnabledLegIntVendors

        val isTokenChanged = getConsentToken().applyChoices(
            correctEnabledPurposes,
            correctDisabledPurposes,
            correctEnabledLegitimatePurposes,
            correctDisabledLegitimatePurposes,
            correctEnabledVendors,
            correctDisabledVendors,
            correctEnabledLegIntVendors,
            correctDisabledLegIntVendors
        )

        // Nothing is saved, synced or notified when applyChoices reports no change, so onSaved
        // never runs in that case and false is returned.
        if (isTokenChanged) {
            tokenRepository.markUpdated()
            saveConsentToken(tcfCs, false)
            // onSaved runs last inside the coroutine, after the DCS sync and the GPP update have
            // finished, so a notification reflects already synced data.
            consentJob = CoroutineScope(coroutineDispatcher).launch {
                syncWithDcs()
                updateGpp()
                onSaved()
            }
        }

        return isTokenChanged
    }

    /**
     * Synchronized so that the snapshot below and the token mutation in saveConsentChoices do not
     * interleave with another caller's save.
     */
    @Synchronized
    @Suppress("LongParameterList")
    fun saveConsentSelection(
        enabledConsentPurposes: Set<InternalPurpose>?,
        disabledConsentPurposes: Set<InternalPurpose>?,
        enabledLIPurposes: Set<InternalPurpose>?,
        disabledLIPurposes: Set<InternalPurpose>?,
        enabledConsentVendors: Set<InternalVendor>?,
        disabledConsentVendors: Set<InternalVendor>?,
        enabledLIVendors: Set<InternalVendor>?,
        disabledLIVendors: Set<InternalVendor>?,
        tcfCs: String?,
        sendAPIEvent: Boolean,
        eventAction: String?
    ): Boolean {
        // Backup previous purposes and vendors status
        val previouslyEnabledPurposeIds = getConsentToken().enabledPurposeIds()
        // These previous ids are captured before saveConsentChoices applies the new choices, so
        // the later notification can send both the old and the new state.
        val previouslyEnabledLegitimatePurposeIds = getConsentToken().enabledLegitimatePurposeIds()
        val previouslyDisabledPurposeIds = getConsentToken().disabledPurposeIds()
        val previouslyDisabledLegitimatePurposeIds = getConsentToken().disabledLegitimatePurposeIds()
        val previouslyEnabledVendorIds = getConsentToken().enabledVendorIds()
        val previouslyDisabledVendorIds = getConsentToken().disabledVendorIds()
        val previouslyEnabledLegIntVendorIds = getConsentToken().enabledLegitimateVendorIds()
        val previouslyDisabledLegIntVendorIds = getConsentToken().disabledLegitimateVendorIds()

        return saveConsentChoices(enabledConsentPurposes, disabledConsentPurposes, enabledLIPurposes, disabledLIPurposes, enabledConsentVendors, disabledConsentVendors, enabledLIVendors, disabledLIVendors, tcfCs) {
            notifyConsentChanged(previouslyEnabledPurposeIds, previouslyDisabledPurposeIds, previouslyEnabledLegitimatePurposeIds, previouslyDisabledLegitimatePurposeIds, previouslyEnabledVendorIds, previouslyDisabledVendorIds, previouslyEnabledLegIntVendorIds, previouslyDisabledLegIntVendorIds, sendAPIEvent = sendAPIEvent, eventAction = eventAction)
        }
    }

    @Suppress("LongParameterList")
    fun notifyConsentChanged(
        previouslyEnabledPurposeIds: Set<String> = emptySet(),
        previouslyDisabledPurposeIds: Set<String> = emptySet(),
        previouslyEnabledLegitimatePurposeIds: Set<String> = emptySet(),
        previouslyDisabledLegitimatePurposeIds: Set<String> = emptySet(),
        previouslyEnabledVendorIds: Set<String> = emptySet(),
        previouslyDisabledVendorIds: Set<String> = emptySet(),
        previouslyEnabledLegIntVendorIds: Set<String> = emptySet(),
        previouslyDisabledLegIntVendorIds: Set<String> = emptySet(),
        sendSDKEvent: Boolean = true,
        sendAPIEvent: Boolean,
        eventAction: String?
    ) {

        // SDK events are sent before the current ids are computed; when sendSDKEvent is false,
        // only the API event can be sent.
        if (sendSDKEvent) {
            // Dispatch ConsentChangedEvent
            eventsRepository.dispatchEvent(ConsentChangedEvent())

            eventsRepository.triggerEvent(userStatusRepository.userStatus)
        }

        // Current purpose ids have essential purposes filtered out, while the previous ids and all
        // the vendor ids are passed as they are.
        val enabledPurposeIds = filterOutEssentialPurposes(getConsentToken().enabledPurposes()).getIds()
        val disabledPurposeIds = filterOutEssentialPurposes(getConsentToken().disabledPurposes()).getIds()
        val enabledLegitimatePurposeIds = filterOutEssentialPurposes(getConsentToken().enabledLegitimatePurposes()).getIds()
        val disabledLegitimatePurposeIds = filterOutEssentialPurposes(getConsentToken().disabledLegitimatePurposes()).getIds()

        // The API event needs both flags: when sendAPIEvent is true but eventAction is null, no
        // API event is sent.
        if (sendAPIEvent && eventAction != null) {
            apiEventsRepository.sendEvent(
                enabledPurposeIds,
                disabledPurposeIds,
                enabledLegitimatePurposeIds,
                disabledLegitimatePurposeIds,
                getConsentToken().enabledVendorIds(),
                getConsentToken().disabledVendorIds(),
                getConsentToken().enabledLegitimateVendorIds(),
                getConsentToken().disabledLegitimateVendorIds(),
                previouslyEnabledPurposeIds,
                previouslyDisabledPurposeIds,
                previouslyEnabledLegitimatePurposeIds,
                previouslyDisabledLegitimatePurposeIds,
                previouslyEnabledVendorIds,
                previouslyDisabledVendorIds,
                previouslyEnabledLegIntVendorIds,
                previouslyDisabledLegIntVendorIds,
                eventAction
            )
        }
    }

    /**
     * A null id set becomes an empty set, so a missing list neither enables nor disables anything;
     * the essential purposes in the request are logged here and then dropped later by
     * saveConsentChoices.
     */
    fun saveConsentParameters(parameters: UserStatusParameters): Boolean {
        logEssentialPurposeErrors(parameters.enabledConsentPurposeIds, parameters.disabledConsentPurposeIds)
        val enabledConsentPurposes = vendorRepository.getPurposes(parameters.enabledConsentPurposeIds ?: emptySet())
        val disabledConsentPurposes = vendorRepository.getPurposes(parameters.disabledConsentPurposeIds ?: emptySet())
        val enabledLIPurposes = vendorRepository.getPurposes(parameters.enabledLIPurposeIds ?: emptySet())
        val disabledLIPurposes = vendorRepository.getPurposes(parameters.disabledLIPurposeIds ?: emptySet())
        val enabledVendors = vendorRepository.getVendors(parameters.enabledConsentVendorIds ?: emptySet())
        val disabledVendors = vendorRepository.getVendors(parameters.disabledConsentVendorIds ?: emptySet())
        val enabledLIVendors = vendorRepository.getVendors(parameters.enabledLIVendorIds ?: emptySet())
        val disabledLIVendors = vendorRepository.getVendors(parameters.disabledLIVendorIds ?: emptySet())
        return saveConsentSelection(enabledConsentPurposes, disabledConsentPurposes, enabledLIPurposes, disabledLIPurposes, enabledVendors, disabledVendors, enabledLIVendors, disabledLIVendors, parameters.tcfCs, parameters.sendAPIEvent, parameters.eventAction)
    }

    @Suppress("LongParameterList")
    fun saveConsentStatuses(
        purposesConsentStatus: Boolean,
        purposesLIStatus: Boolean,
        vendorsConsentStatus: Boolean,
        vendorsLIStatus: Boolean,
        eventAction: String?
    ): Boolean {

        // Each flag moves a whole set to one side. For example, purposesConsentStatus = false puts
        // every not-essential consent purpose in the disabled set and leaves the enabled set
        // empty.
        val enabledConsentPurposes =
            if (purposesConsentStatus) vendorRepository.consentNotEssentialPurposes else emptySet()
        val disabledConsentPurposes =
            if (purposesConsentStatus) emptySet() else vendorRepository.consentNotEssentialPurposes
        val enabledLIPurposes =
            if (purposesLIStatus) vendorRepository.legIntNotEssentialPurposes else emptySet()
        val disabledLIPurposes =
            if (purposesLIStatus) emptySet() else vendorRepository.legIntNotEssentialPurposes
        val enabledConsentVendors =
            if (vendorsConsentStatus) vendorRepository.getConsentVendors() else emptySet()
        val disabledConsentVendors =
            if (vendorsConsentStatus) emptySet() else vendorRepository.getConsentVendors()
        val enabledLIVendors =
            if (vendorsLIStatus) vendorRepository.vendorsWithLegInt else emptySet()
        val disabledLIVendors =
            if (vendorsLIStatus) emptySet() else vendorRepository.vendorsWithLegInt

        // Always passes a null tcfCs and sendAPIEvent = true, so an API event goes out whenever
        // eventAction is non-null and the token changed.
        return saveConsentSelection(
            enabledConsentPurposes,
            disabledConsentPurposes,
            enabledLIPurposes,
            disabledLIPurposes,
            enabledConsentVendors,
            disabledConsentVendors,
            enabledLIVendors,
            disabledLIVendors,
            null,
            true,
            eventAction
        )
    }

    @Suppress("SameParameterValue")
    private fun refreshConsentToken(consentToken: ConsentToken): ConsentToken {
        // Every not-essential legitimate-interest purpose and every vendor with legitimate
        // interest is enabled unless the token already disables it explicitly, so UNKNOWN entries
        // become enabled while disabled entries stay disabled.
        val enabledLegitimatePurposes = vendorRepository.legIntNotEssentialPurposes.subtract(consentToken.disabledLegitimatePurposes())
        val enabledLegitimateVendors = vendorRepository.vendorsWithLegInt.subtract(consentToken.disabledLegitimateVendors())
        // Choices are applied to the copy, and the copy is what this method returns.
        val refreshedToken = consentToken.copyChoices()
        refreshedToken.applyChoices(
            consentToken.enabledPurposes(),
            consentToken.disabledPurposes(),
            enabledLegitimatePurposes,
            consentToken.disabledLegitimatePurposes(),
            consentToken.enabledVendors(),
            consentToken.disabledVendors(),
            enabledLegitimateVendors,
            consentToken.disabledLegitimateVendors()
        )
        return refreshedToken
    }

    /**
     * Drops every purpose that purposeStatusRepository reports as enabled, which is this class's
     * test for essential; a null input yields an empty set.
     */
    fun filterOutEssentialPurposes(purposeSet: Collection<InternalPurpose>?): Set<InternalPurpose> {
        return purposeSet?.filter {
            !purposeStatusRepository.isPurposeEnabled(it.id)
        }?.toSet() ?: emptySet()
    }

    /**
     * Consent-side counterpart of isConsentStatusComplete: purpose statuses come from
     * purposeStatusRepository, vendor statuses from the token, and the first UNKNOWN returns
     * false.
     */
    fun hasAllStatusesSet(
        purposes: Set<InternalPurpose>,
        vendors: Set<InternalVendor>
    ): Boolean {
        purposes.forEach {
            if (purposeStatusRepository.getPurposeStatus(it.id) == ConsentStatus.UNKNOWN) {
                return false
            }
        }
        vendors.forEach {
            if (getConsentToken().vendorStatus(it) == ConsentStatus.UNKNOWN) {
                return false
            }
        }
        return true
    }

    companion object {
        /**
         * SharedPreferences key for the flag that markIabTimestampGranularity sets after its
         * one-time TCF rewrite.
         */
        private const val PREF_IAB_TIMESTAMP_GRANULARITY_DAYS = "Didomi_IAB_Timestamp_granularity_days"
    }
}
