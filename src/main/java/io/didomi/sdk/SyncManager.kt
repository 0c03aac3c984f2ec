/*
 * Takes a snapshot of local token, consent, user and DCS state, sends it through the sync
 * repository, and turns each kind of response into local consent changes, events and a callback
 * result. blockingSync and nonBlockingSync both cancel any pending background sync, wait for
 * consent initialisation, build the parameters and call doSync. The ALREADY_SYNCED, SUCCESS and
 * TOKEN_EXPIRED outcomes go through updateConsent. NEW_USER goes through handleNewUser. Both of
 * these resolve the DCS signature status and then dispatch events through notifySyncReady. syncJob
 * is the only mutable state, and both entry points share it, so starting either one cancels an
 * earlier background sync.
 */
package io.didomi.sdk

import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.SyncStatus as SyncResult
import io.didomi.sdk.consent.model.ConsentChoices
import io.didomi.sdk.events.SyncDoneEvent
import io.didomi.sdk.events.SyncErrorEvent
import io.didomi.sdk.events.SyncReadyEvent
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Manager responsible for the user synchronization.
 *
 * @constructor Instantiate a new Sync manager
 * @param configurationRepository Configuration repository
 * @param consentRepository Consent repository
 * @param dcsRepository DCS repository
 * @param syncRepository Sync repository
 * @param organizationUserRepository Organization user repository
 * @param tokenRepository Token repository
 * @param eventsRepository Events repository
 * @param contextHelper Context helper instance
 */
@Singleton
internal class SyncManager @Inject constructor(
    private val configurationRepository: ConfigurationRepository,
    private val consentRepository: ConsentRepository,
    private val dcsRepository: DcsRepository,
    private val organizationUserRepository: OrganizationUserRepository,
    private val syncRepository: SyncRepository,
    private val tokenRepository: TokenRepository,
    private val userAgentRepository: UserAgentRepository,
    private val userRepository: UserRepository,
    private val contextHelper: ContextHelper,
    private val eventsRepository: EventsRepository,
    private val apiEventsRepository: ApiEventsRepository,
    private val coroutineDispatcher: CoroutineDispatcher
) {
    /**
     * Only nonBlockingSync stores a job here. blockingSync cancels it but never records its own
     * work.
     */
    private var syncJob: Job? = null

    /**
     * Read from the app config once, on first use, and then cached for the life of this singleton.
     */
    private val syncConfiguration by lazy {
        configurationRepository.getAppConfig().sync
    }

    /**
     * Token dates come from tokenRepository.localToken. billable is true only when underage is
     * exactly false. When underage is null or true, billable is left null rather than set to
     * false.
     */
    private fun createSyncParameters(): SyncParameters =
        with(tokenRepository.localToken) {
            SyncParameters(
                created,
                updated,
                lastSyncDate,
                billable = if (organizationUserRepository.underage == false) true else null,
                agent = userAgentRepository.userAgent,
                deviceId = userRepository.getUserId(),
                sdkVersion = contextHelper.sdkVersion,
                sourceType = contextHelper.sdkVariant,
                userAuth = organizationUserRepository.user,
                synchronizedUserAuths = organizationUserRepository.userAuthParamsArray,
                apiKey = configurationRepository.apiKey,
                domain = contextHelper.packageName,
                consentPurposes = ConsentChoices(
                    enabledPurposeIds(),
                    disabledPurposeIds()
                ),
                liPurposes = ConsentChoices(
                    enabledLegitimatePurposeIds(),
                    disabledLegitimatePurposeIds()
                ),
                consentVendors = ConsentChoices(enabledVendorIds(), disabledVendorIds()),
                liVendors = ConsentChoices(
                    enabledLegitimateVendorIds(),
                    disabledLegitimateVendorIds()
                ),
                dcsValue = dcsRepository.getStoredDcs(),
                dcsUserAuth = organizationUserRepository.getUserAuthParams(),
                dcsSignatureRequired = dcsRepository.needsRenewal(),
                tcfcs = consentRepository.getStoredTcfString(),
                tcfv = consentRepository.tokenVersionValue
            )
        }

    /**
     * Performs the sync in a blocking way using runBlocking.
     */
    fun blockingSync(callback: ((SyncResult) -> Unit)? = null): Unit? =
        runBlocking(coroutineDispatcher) {
            // Cancellation is only requested here. A background sync that is already running is
            // not waited for.
            syncJob?.cancel()
            // The parameters are built only after consent initialisation, so they reflect the
            // initialised consent state.
            consentRepository.awaitConsentInit()
            val params = createSyncParameters()
            doSync(params, callback)
            // This waits again after doSync returns. The callback and ready events from
            // updateConsent run in a separately launched coroutine that runBlocking does not wait
            // for.
            consentRepository.awaitConsentInit()
        }


    /**
     * Doing a sync using SyncParameters.
     */
    suspend fun doSync(
        params: SyncParameters,
        callback: ((SyncResult) -> Unit)?
    ) {
        val response = syncRepository.sync(params)
        when (response) {
            // No consent is written and no sync date is updated for a new user.
            SyncRepository.SyncResult.NEW_USER -> {
                SyncLogHolder.logElapsed("User status is unknown from server (new user). Doing nothing.")
                handleNewUser(
                    params,
                    SyncReadyEvent(
                        params.user?.id,
                        false
                    ) {
                        Log.d("New sync user. `sync.acknowledged` API event will not be triggered.")
                        false
                    },
                    callback
                )
            }

            SyncRepository.SyncResult.ALREADY_SYNCED -> {
                SyncLogHolder.logElapsed("User status is already up to date from server. Doing nothing.")
                // updateConsent updates the sync date and saves the consent token, because this
                // status is not SuccessStatusApplied.
                updateConsent(
                    params,
                    SyncReadyEvent(
                        params.user?.id,
                        false
                    ) {
                        Log.d("User status already up-to-date. `sync.acknowledged` API event will not be triggered.")
                        false
                    },
                    SyncResult.SyncResult.SuccessAlreadySynced,
                    callback
                )
            }

            SyncRepository.SyncResult.SUCCESS -> {
                // The sync date is updated before the remote consents are saved. The synced TCF
                // string is passed only when useSyncedTcfCs is set; otherwise null is passed.
                tokenRepository.updateSyncDate()
                val applied = consentRepository.saveConsentParameters(
                    ConsentParameters.fromSyncConsents(
                        response.user?.token?.consents,
                        if (syncConfiguration.useSyncedTcfCs) response.user?.tcfCs else null
                    )
                )
                SyncLogHolder.logElapsed("Local user status was " + (if (applied) "updated" else "NOT updated") + ".")
                // For SuccessSameStatus, updateConsent updates the sync date a second time and
                // saves the token. For SuccessStatusApplied it skips both steps.
                updateConsent(
                    params,
                    SyncReadyEvent(
                        params.user?.id,
                        applied
                    ) {
                        // This is the only branch where the acknowledgement lambda returns
                        // something other than a fixed false; it returns
                        // apiEventsRepository.isEnabled().
                        apiEventsRepository.isEnabled()
                    },
                    if (applied) SyncResult.SyncResult.SuccessStatusApplied else SyncResult.SyncResult.SuccessSameStatus,
                    callback
                )
            }

            SyncRepository.SyncResult.TOKEN_EXPIRED -> {
                SyncLogHolder.logElapsed("User status retrieved from server is expired. Consent will be reset.")
                consentRepository.resetConsent()
                // The ready event is built with true here after the reset, unlike the NEW_USER and
                // ALREADY_SYNCED branches.
                updateConsent(
                    params,
                    SyncReadyEvent(
                        params.user?.id,
                        true
                    ) {
                        Log.d("Remote user status was expired. `sync.acknowledged` API event will not be triggered.")
                        false
                    },
                    SyncResult.SyncResult.SuccessStatusTooOld,
                    callback
                )
            }

            SyncRepository.SyncResult.NOT_NEEDED -> {
                // The DCS status is resolved right away, from parameters captured before the sync.
                // No consent is saved and no sync date is updated.
                val status = resolveDcsStatus(params)
                val eventToDispatch = SyncReadyEvent(params.user?.id, false) {
                    Log.d("Sync not enabled or not required. `sync.acknowledged` API event will not be triggered.")
                    false
                }
                notifySyncReady(eventToDispatch)
                // The events are dispatched before the callback here. The callback reports
                // NotRequired when sync is enabled in the cached configuration, and Disabled
                // otherwise.
                callback?.invoke(
                    SyncResult(
                        status,
                        if (syncConfiguration.enabled) SyncResult.SyncResult.NotRequired else SyncResult.SyncResult.Disabled
                    )
                )
            }

            SyncRepository.SyncResult.ERROR -> {
                SyncLogHolder.logElapsed("Failing syncing user status (invalid response). Doing nothing.")
                // Only the error event is dispatched. No done or ready event is sent, and the
                // signature is reported as NotRequested.
                eventsRepository.triggerEvent(SyncErrorEvent(response.message))
                callback?.invoke(
                    SyncResult(
                        SyncResult.SignatureResult.NotRequested,
                        SyncResult.SyncResult.Failed
                    )
                )
            }
        }
    }

    /**
     * Perform sync in a non blocking/ async way,not waiting for sync to complete.
     */
    fun nonBlockingSync(callback: ((SyncResult) -> Unit)? = null) {
        // Cancel any previous sync
        syncJob?.cancel()
        // The job runs in a new scope that is not tied to the caller, and it is kept so that a
        // later call can cancel it.
        syncJob = CoroutineScope(coroutineDispatcher).launch {
            consentRepository.awaitConsentInit()
            val params = createSyncParameters()
            doSync(params, callback)
        }
    }

    /**
     * The done event is always dispatched before the ready event.
     */
    private fun notifySyncReady(syncReadyEvent: SyncReadyEvent) {
        SyncLogHolder.logElapsed("Syncing done")
        dispatchSyncDone(syncReadyEvent.organizationUserId)
        dispatchSyncEvent(syncReadyEvent)
    }

    private fun resolveDcsStatus(syncParameters: SyncParameters): SyncResult.SignatureResult {
        // A signature is attempted only when a TCF string is stored and renewal is needed. For
        // example, if tcfcs is non-null, dcsSignatureRequired is true and dcsValue is " ", the
        // result is Failed. With a non-blank value, the result is whatever saveDcs returns.
        return if (syncParameters.tcfcs != null && syncParameters.dcsSignatureRequired) {
            if (syncParameters.dcsValue.isNullOrBlank()) {
                Log.w("DCS value is empty, aborting DCS signature request.")
                SyncResult.SignatureResult.Failed
            } else dcsRepository.saveDcs(
                dcs = syncParameters.dcsValue,
                user = syncParameters.dcsUserAuth
            )
        } else {
            SyncResult.SignatureResult.NotRequired
        }
    }

    private fun handleNewUser(
        syncParameters: SyncParameters,
        syncReadyEvent: SyncReadyEvent,
        callback: ((SyncResult) -> Unit)?
    ) {
        // The DCS status comes from the pre-sync parameters, and the callback runs before the
        // events are dispatched.
        val status = resolveDcsStatus(syncParameters)
        callback?.invoke(
            SyncResult(
                status,
                SyncResult.SyncResult.NewUser
            )
        )
        notifySyncReady(syncReadyEvent)
    }

    private fun dispatchSyncDone(organizationUserId: String?) {
        eventsRepository.triggerEvent(SyncDoneEvent(organizationUserId))
    }

    private fun dispatchSyncEvent(event: SyncReadyEvent) {
        eventsRepository.triggerEvent(event)
    }

    private fun updateConsent(
        syncParameters: SyncParameters,
        syncReadyEvent: SyncReadyEvent,
        status: SyncResult.SyncResult,
        callback: ((SyncResult) -> Unit)?
    ) {
        // The SUCCESS branch has already updated the sync date before applying the remote
        // consents. Every other status updates it here and saves the current consent token.
        if (status != SyncResult.SyncResult.SuccessStatusApplied) {
            tokenRepository.updateSyncDate()
            consentRepository.saveConsentToken()
        }


        // This is launched in a fresh scope, so updateConsent returns before the callback runs.
        // The DCS fields are re-read after waiting, because the values captured in the parameters
        // predate the consent saves and resets made above.
        CoroutineScope(coroutineDispatcher).launch {
            consentRepository.awaitConsentInit()
            val syncParametersWithDcs = syncParameters.copy(
                dcsSignatureRequired = dcsRepository.needsRenewal(),
                dcsValue = dcsRepository.getStoredDcs()
            )
            val dcsStatus = resolveDcsStatus(syncParametersWithDcs)

            // The callback runs before the done and ready events, which is the reverse of the
            // NOT_NEEDED branch.
            callback?.invoke(SyncResult(dcsStatus, status))
            notifySyncReady(syncReadyEvent)
        }
    }
}
