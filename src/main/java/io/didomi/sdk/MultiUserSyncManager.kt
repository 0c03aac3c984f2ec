/*
 * Loads consent statuses for several organization users with one batch sync request and reports
 * one result per requested user on the main dispatcher. loadUserStatuses checks two config flags,
 * cancels any earlier job, then on the IO dispatcher sends the batch, saves the current user,
 * switches organizationUserRepository to each answered user to classify its response, and
 * optionally loads DCS signatures. completeResults builds the per-user results, restores the saved
 * user with revertUser and hands the array to the callback. organizationUserRepository and
 * consentRepository are switched from user to user, so saveCurrentUser must run before any switch
 * and revertUser after the last one.
 */
package io.didomi.sdk

import android.content.SharedPreferences

import io.didomi.sdk.models.CurrentUserStatus
import io.didomi.sdk.models.LoadUserStatusResult
import io.didomi.sdk.SyncStatus as SyncResult
import io.didomi.sdk.user.sync.model.BatchResponseItem
import io.didomi.sdk.user.sync.model.ResponseToken

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import kotlinx.coroutines.CoroutineDispatcher

@Singleton
internal class MultiUserSyncManager @Inject constructor(
    private val configurationRepository: ConfigurationRepository2,
    private val organizationUserRepository: OrganizationUserRepository,
    private val consentRepository: ConsentRepository,
    private val tokenRepository: TokenRepository,
    private val contextHelper: SdkEnvironment,
    private val userStatusRepository: UserStatusRepository,
    private val userAgentRepository: UserAgentRepository,
    private val userRepository: UserRepository,
    private val syncRepository: BatchSyncService,
    private val dcsRepository: DcsRepository,
    private val userStorageRepository: UserPreferencesManager,
    private val sharedPreferences: SharedPreferences,
    private val mainDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * Read once, on first use, from the loaded app config. It decides whether the TCF string from
     * the sync response goes into the consent update.
     */
    private val useSyncedTcfCs: Boolean by lazy {
        configurationRepository.loadedAppConfig.sync.useSyncedTcfCs
    }

    /**
     * Holds the latest load job. resetSyncState cancels it, and the load checks `cancelled` after
     * the responses are parsed.
     */
    val jobStatus: JobStatus by lazy { JobStatus() }

    /**
     * Called after each switch of organization user, so consents from the previous user are
     * cleared when the token repository reports a different user.
     */
    private fun resetConsentIfNeeded() {
        if (tokenRepository.hasUserChanged()) {
            consentRepository.resetConsents()
        }
    }

    fun loadUserStatuses(
        users: Array<DidomiUserParameters>,
        callback: (Array<LoadUserStatusResult>) -> Unit
    ) {
        // Error paths still go through completeResults, so every user gets an entry carrying the
        // same error. mainUserBackedUp=false makes completeResults save the current user first, so
        // revertUser has a user to restore.
        val callError: (LoadUserStatusResult.Error) -> Unit = { errorType ->
            jobStatus.job = (
                CoroutineScope(ioDispatcher).launch {
                    completeResults(users, callback, null, errorType, mainUserBackedUp = false)
                }
            )
        }

        // Multi-storage is checked first, so when both features are off the error is
        // MultiStorageDisabled.
        if (!configurationRepository.loadedAppConfig.app.enableMultipleStorage) {
            Log.e("Multi-Storage feature disabled, cannot load user statuses")
            return callError(LoadUserStatusResult.Error.MultiStorageDisabled)
        }
        if (!configurationRepository.loadedAppConfig.sync.enabled) {
            Log.e("Sync feature is disabled, cannot load user statuses")
            return callError(LoadUserStatusResult.Error.SyncDisabled)
        }
        resetSyncState()
        jobStatus.job = (
            CoroutineScope(ioDispatcher).launch {
                // One params object is shared by every handleSyncResponse call. Successful users
                // add their DCS signature to params.signatures.
                val params = buildSyncParams(users)
                val batchSyncResult = syncRepository.sendBatchSync(params)
                // No user has been switched yet at this point, so the main user still has to be
                // saved inside completeResults.
                if (batchSyncResult.isFailure) {
                    Log.e("Error loading user statuses: ${batchSyncResult.error}")
                    completeResults(
                        users,
                        callback,
                        null,
                        LoadUserStatusResult.Error.SyncFailed,
                        mainUserBackedUp = false
                    )
                    return@launch
                }
                // From here on the main user is backed up
                organizationUserRepository.saveCurrentUser()
                // Response entries are matched to requested users by organization user id. Entries
                // with an unknown id are dropped, and requested users with no entry become ERROR
                // in buildUserStatusResult. Null data gives an empty map, and a repeated id keeps
                // only the last pair in toMap.
                val resultsList: Map<String, UserSyncStatus> =
                    try {
                        batchSyncResult.result.data?.mapNotNull { entry ->
                            users.find { it.userAuth.id == entry.organizationUserId }?.let {
                                // Each call switches the repositories to this user. Calls run one
                                // after another in response order.
                                handleSyncResponse(params, it, entry)
                            }?.let { status ->
                                Pair(entry.organizationUserId, status)
                            }
                        }?.toMap() ?: emptyMap()
                    } catch (e: ResponseParsingException) {
                        // The main user is already saved here, so the default
                        // mainUserBackedUp=true applies.
                        Log.e("Error loading user statuses: Invalid server response", e)
                        completeResults(users, callback, null, LoadUserStatusResult.Error.SyncFailed)
                        return@launch
                    }

                // After cancellation, only the statuses gathered so far are reported. Consents are
                // not saved again and no signatures are loaded.
                if (jobStatus.cancelled) {
                    completeResults(users, callback, resultsList)
                    return@launch
                }

                consentRepository.saveConsents()

                // Null when DCS is disabled or loading fails. A failure is only logged, so the
                // statuses still reach the caller.
                val signatureResults: Map<String, SyncResult.SignatureResult>? =
                    if (!dcsRepository.isEnabled()) {
                        null
                    } else {
                        val signaturesResult = dcsRepository.loadSignatures(users)
                        if (!signaturesResult.isFailure) {
                            signaturesResult.result
                        } else {
                            Log.e("Unexpected error while loading DCS signatures: ${signaturesResult.error}")
                            null
                        }
                    }
                completeResults(users, callback, resultsList, signatureResults = signatureResults)
            }
        )
    }

    /**
     * Switches to the user and clears consents if the user changed, then maps the response:
     * NOT_FOUND gives NEW_USER, and ERROR or UNKNOWN gives ERROR.
     */
    private suspend fun handleSyncResponse(
        params: MultiUserSyncParams,
        user: DidomiUserParameters,
        responseItem: BatchResponseItem
    ): UserSyncStatus {
        organizationUserRepository.setUserParameters(user)
        resetConsentIfNeeded()

        return when (responseItem.status()) {
            BatchResponseItem.ResponseStatus.SUCCESS ->
                handleSyncResponseSuccess(params, user, responseItem)

            BatchResponseItem.ResponseStatus.NOT_FOUND -> {
                Log.d("User ${user.userAuth.id} not found")
                UserSyncStatus.NEW_USER
            }

            BatchResponseItem.ResponseStatus.ERROR,
            BatchResponseItem.ResponseStatus.UNKNOWN -> {
                Log.e("Error while loading user ${user.userAuth.id}")
                UserSyncStatus.ERROR
            }
        }
    }

    /**
     * The sync date is recorded first, even when the token then turns out to be missing. A missing
     * token and a token that needs sync both give TOKEN_EXPIRED.
     */
    private suspend fun handleSyncResponseSuccess(
        params: MultiUserSyncParams,
        user: DidomiUserParameters,
        responseItem: BatchResponseItem
    ): UserSyncStatus {
        tokenRepository.updateSyncDate()

        val token: ResponseToken = responseItem.user?.token
            ?: run {
                Log.d("User ${user.userAuth.id} token is expired or not available")
                return UserSyncStatus.TOKEN_EXPIRED
            }

        if (!token.needsSync(configurationRepository.loadedAppConfig)) {
            // Consents from the synced token are applied only when the token doesn't need a fresh
            // sync.
            val consentsUpdated = consentRepository.updateConsents(
                UserStatusParameters.fromSyncConsents(
                    token.consents,
                    if (useSyncedTcfCs) responseItem.user?.tcfCs else null
                )
            )
            consentRepository.saveConsents()

            var shouldSendSignature = dcsRepository.shouldSendSignature()
            // With unchanged consents, a signature is still forced when the DCS user differs from
            // the last signed one. Example: same consents, DCS user B after A: consentsUpdated is
            // false, shouldSendSignature is false and there is no match, so the signature is reset
            // and sent.
            if (!consentsUpdated) {
                consentRepository.refreshConsentStatus()
                if (!shouldSendSignature && !tokenRepository.matchesLastSignedDcsUser(user.dcsUserAuth)) {
                    dcsRepository.resetSignature()
                    shouldSendSignature = true
                }
            }
            if (shouldSendSignature) {
                // A null signature adds nothing to params.signatures.
                dcsRepository.getSignature()?.let {
                    params.signatures[user.userAuth.id] = it
                }
            }
            return UserSyncStatus.SUCCESS
        }

        Log.d("User ${user.userAuth.id} token is expired or not available")
        return UserSyncStatus.TOKEN_EXPIRED
    }

    /**
     * Order matters: save the user if not yet done, build the results (which switch users again),
     * revert, clear consents if the user changed, save, then call back.
     */
    private suspend fun completeResults(
        users: Array<DidomiUserParameters>,
        callback: (Array<LoadUserStatusResult>) -> Unit,
        syncResults: Map<String, UserSyncStatus>?,
        error: LoadUserStatusResult.Error? = null,
        signatureResults: Map<String, SyncResult.SignatureResult>? = null,
        mainUserBackedUp: Boolean = true,
    ) {
        if (!mainUserBackedUp) {
            organizationUserRepository.saveCurrentUser()
        }

        // The results must be built before revertUser, because building them switches the
        // repositories to each user that has a stored token.
        val results = users.map { user ->
            buildUserStatusResult(user, syncResults, signatureResults, error)
        }

        organizationUserRepository.revertUser()
        resetConsentIfNeeded()
        consentRepository.saveConsents()
        jobStatus.isCompleted
        // The callback runs in a new scope on the main dispatcher, separate from jobStatus.job.
        CoroutineScope(mainDispatcher).launch {
            callback(results.toTypedArray())
        }
    }

    fun resetSyncState() {
        jobStatus.cancel()
    }

    private fun buildSyncParams(users: Array<DidomiUserParameters>) = MultiUserSyncParams(
        userAgentRepository.userAgent,
        userRepository.userId,
        contextHelper.sdkVersion,
        contextHelper.sdkVariant,
        users,
        configurationRepository.apiKey,
        contextHelper.packageName
    )

    private fun buildUserStatusResult(
        user: DidomiUserParameters,
        syncResults: Map<String, UserSyncStatus>?,
        signatureResults: Map<String, SyncResult.SignatureResult>?,
        error: LoadUserStatusResult.Error?,
    ): LoadUserStatusResult {
        val userAuth = user.userAuth
        var currentUserStatus: CurrentUserStatus? = null

        // A user absent from syncResults, or any user when syncResults is null, counts as ERROR.
        val status = syncResults?.get(userAuth.id) ?: UserSyncStatus.ERROR
        // A passed-in error wins. Otherwise ERROR maps to SyncFailed, and any other status takes
        // whatever toLoadUserStatusError gives for the user's signature result.
        val finalError = error
            ?: when {
                status == UserSyncStatus.ERROR -> LoadUserStatusResult.Error.SyncFailed
                else -> signatureResults?.get(userAuth.id)?.toLoadUserStatusError()
            }

        // Only users with a stored token get a current status. The others get null for both the
        // status and the sync date.
        if (userStorageRepository.hasUserToken(sharedPreferences, userAuth)) {
            organizationUserRepository.setUserParameters(user)
            resetConsentIfNeeded()
            // An invalid or failed signature clears the stored one. A success records dcsUserAuth,
            // which matchesLastSignedDcsUser compares against on the next sync.
            when (signatureResults?.get(userAuth.id)) {
                SyncResult.SignatureResult.InvalidResult,
                SyncResult.SignatureResult.Failed -> dcsRepository.resetSignature()
                SyncResult.SignatureResult.Success ->
                    user.dcsUserAuth?.let { tokenRepository.setLastSignedDcsUser(it) }
                else -> Unit
            }
            currentUserStatus = userStatusRepository.getCurrentUserStatus()
        }

        return LoadUserStatusResult(
            currentUserStatus,
            userAuth,
            if (currentUserStatus != null) DateHelper.formatIso(tokenRepository.consentToken.lastSyncDate) else null,
            status.toLoadStatus(currentUserStatus != null),
            finalError
        )
    }

    /**
     * Per-user outcome of the batch sync, turned into the public load status by toLoadStatus.
     */
    enum class UserSyncStatus {
        NEW_USER,
        TOKEN_EXPIRED,
        SUCCESS,
        ERROR;

        /**
         * NEW_USER and SUCCESS map directly. TOKEN_EXPIRED and ERROR become Cached when a stored
         * status exists and Invalid otherwise; for example, an expired token with no stored status
         * gives Invalid.
         */
        fun toLoadStatus(hasCurrentUserStatus: Boolean): LoadUserStatusResult.Status = when (this) {
            NEW_USER -> LoadUserStatusResult.Status.NewUser
            TOKEN_EXPIRED -> cachedOrInvalid(hasCurrentUserStatus)
            SUCCESS -> LoadUserStatusResult.Status.Synced
            ERROR -> cachedOrInvalid(hasCurrentUserStatus)
        }

        private fun cachedOrInvalid(hasCurrentUserStatus: Boolean): LoadUserStatusResult.Status =
            if (hasCurrentUserStatus) LoadUserStatusResult.Status.Cached
            else LoadUserStatusResult.Status.Invalid
    }
}
