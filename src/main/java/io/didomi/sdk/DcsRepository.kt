/*
 * Keeps DCS strings in SharedPreferences and gets them signed through the API. For the current
 * user, saveDcs encodes the consent token into an unsigned value under dcsKey. requestSignature
 * posts that value to the sign endpoint, and updateFromResponse, called from DcsSignatureCallback,
 * replaces it with the signed form and fires the ready or error event. requestBatchSignatures does
 * the same for several users, each stored under dcsKey plus the hash of its UserAuth, and suspends
 * until the batch-sign reply arrives. Values matching compoundIdPattern count as already signed
 * throughout.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import io.didomi.sdk.consent.model.DcsBatchSignatureRequest
import io.didomi.sdk.consent.model.DcsBatchSignatureResponse
import io.didomi.sdk.consent.model.DcsSignatureRequest
import io.didomi.sdk.consent.model.DcsSignatureResponse
import io.didomi.sdk.consent.model.DcsUser
import io.didomi.sdk.events.DcsSignatureErrorEvent
import io.didomi.sdk.events.DcsSignatureReadyEvent
import io.didomi.sdk.user.model.UserAuth
import io.didomi.sdk.SyncStatus.SignatureResult
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

/**
 * DCS repository that handles all DCS-related operations
 * including signature management, storage, and synchronization
 */
@Singleton
internal class DcsRepository @Inject constructor(
    private val configurationRepository: ConfigurationRepository,
    private val eventsRepository: EventsRepository,
    private val organizationUserRepository: OrganizationUserRepository,
    private val tokenRepository: TokenRepository,
    private val userRepository: UserRepository,
    private val dcsEncoder: DcsEncoder,
    private val sharedPreferences: SharedPreferences,
    private val contextHelper: SdkEnvironment,
    private val httpRequestHelper: HttpRequestHelper
) {
    // region DCS Configuration

    private val dcsKey: String by lazy {
        // These three configuration values are read once per instance on first use. Later
        // configuration changes are not picked up by this repository.
        configurationRepository.getRegulation().dcsKey
    }

    private val dcsVersion: Int by lazy {
        // A missing dcsConfig gives version 0, which makes saveDcs return without encoding or
        // storing anything.
        configurationRepository.getAppConfig().app.dcsConfig?.version ?: 0
    }

    private val dcsEnabled: Boolean by lazy {
        configurationRepository.getAppConfig().app.dcsConfig?.isSignatureEnabled ?: false
    }

    private val gson = Gson()

    // endregion

    // region Public API - Configuration

    fun isDcsEnabled(): Boolean = dcsEnabled

    fun isEnabled() = isDcsEnabled()

    fun shouldSynchronize() = isDcsEnabled()

    fun shouldSendSignature() = needsRenewal()

    val dcsIdentifier: String?
        get() = getStoredDcs()

    fun getSignature(): String? = getStoredDcs()

    fun resetSignature() = removeInvalidSignature()

    suspend fun loadSignatures(users: Array<DidomiUserParameters>) = requestBatchSignatures(users)

    /**
     * True only when DCS is enabled and either nothing is stored or the stored value does not
     * match compoundIdPattern, that is, it is still unsigned.
     */
    fun needsRenewal(): Boolean =
        isDcsEnabled() && getStoredDcs().let { it == null || !it.matches(RegexPatterns.compoundIdPattern) }

    // endregion

    // region Public API - Storage Operations

    fun getStoredDcs(): String? =
        sharedPreferences.getString(dcsKey, null)?.trim()

    suspend fun saveDcs() {
        if (dcsVersion == 0) return

        // The consent token is tagged with the current user id and serialized to JSON before it is
        // encoded with the configured version.
        val token = tokenRepository.getConsentToken().toDidomiConsentToken(userRepository.getUserId())
        val data = gson.toJson(token)
        // A null encoder result is turned into a failure, so both cases take the logging path
        // below.
        val dcs = dcsEncoder.encode(data, dcsVersion) ?: OperationResult.failure("No result from the DCS encoder")

        if (dcs.isFailure) {
            Log.e(dcs.error?.message ?: "Unknown error from DCS encoder", dcs.error)
            return
        }

        try {
            sharedPreferences.edit {
                putString(dcsKey, dcs.result)
            }
        } catch (e: Exception) {
            Log.e(e.message ?: "Unknown error while saving DCS", e)
            // If the write throws, the stored value is removed, so needsRenewal then sees no DCS
            // and reports that renewal is needed.
            clearStoredDcs()
        }
    }

    fun removeInvalidSignature() {
        // The last signed user is cleared first, so it is forgotten even when no signed value is
        // stored.
        tokenRepository.clearSignedDcsUser()

        // Only a value matching compoundIdPattern is rewritten, keeping the text before its first
        // dot. For a value written by updateFromResponse as string.user~signature, this leaves
        // just the unsigned string.
        if (getStoredDcs()?.matches(RegexPatterns.compoundIdPattern) == true) {
            try {
                sharedPreferences.edit {
                    putString(dcsKey, getStoredDcs()?.substringBefore("."))
                }
            } catch (e: Exception) {
                Log.e(e.message ?: "Unknown error while removing DCS signature", e)
                clearStoredDcs()
            }
        }
    }

    private fun clearStoredDcs() {
        try {
            sharedPreferences.edit {
                remove(dcsKey)
            }
        } catch (e: Exception) {
            Log.e(e.message ?: "Unknown error while clearing DCS", e)
        }
    }

    // endregion

    // region Public API - Signature Operations (Single User)

    fun requestSignature(dcsValue: String, user: DcsUser): SignatureResult {
        // Stays NotRequired unless the handler has already reported by the time post returns. The
        // method returns whatever value is held at that point.
        var result: SignatureResult = SignatureResult.NotRequired

        val request = DcsSignatureRequest(
            string = dcsValue,
            user = user,
            source = DcsSignatureRequest.Source(
                domain = contextHelper.packageName,
                key = configurationRepository.apiKey,
                type = contextHelper.sdkVariant
            )
        )

        // The handler writes its outcome into result through the lambda and calls back into this
        // repository to store or reset the signature.
        val handler = DcsSignatureCallback(
            result = { sigResult -> result = sigResult },
            dcsRepository = this
        )

        httpRequestHelper.post(
            urlString = "${contextHelper.apiBaseUrl}sign",
            content = gson.toJson(request),
            listener = handler
        )

        return result
    }

    /**
     * Drops the signature and the last signed user, then publishes DcsSignatureErrorEvent. Both
     * single-sign failure paths end here.
     */
    fun handleSignatureError() {
        removeInvalidSignature()
        eventsRepository.triggerEvent(DcsSignatureErrorEvent())
    }

    fun updateFromResponse(vararg jsonObjects: JSONObject): Boolean {
        // Only a reply whose "dcs" field equals the currently stored value is used. If none
        // matches, dcsJsonObject is null, its toString is "null", Gson returns null and the
        // response counts as invalid.
        val dcsJsonObject = jsonObjects
            .firstOrNull { it.optString("dcs") == getStoredDcs() }

        val response = try {
            gson.fromJson(dcsJsonObject.toString(), DcsSignatureResponse::class.java)
        } catch (e: Exception) {
            Log.e(
                "Error parsing DCS response from ${jsonObjects.joinToString(",")}",
                e
            )
            null
        }

        // A null response and one failing isValid are treated alike: the signature is reset, the
        // error event fires and false is returned.
        if (response?.isValid != true) {
            Log.e(
                "Invalid DCS response from ${jsonObjects.joinToString(",")}"
            )
            handleSignatureError()
            return false
        }

        // Stores the signed form string.user~signature under dcsKey. For example, string "abc",
        // user "u1" and signature "s" give "abc.u1~s".
        try {
            sharedPreferences.edit {
                putString(dcsKey, "${response.string}.${response.user}~${response.signature}")
            }
        } catch (e: Exception) {
            Log.e(e.message ?: "Unknown error while updating DCS with $response", e)
            // A failed write removes the stored value entirely before the error is reported.
            clearStoredDcs()
            handleSignatureError()
            return false
        }

        // The user is recorded as last signed only after the signed value has been written. A
        // missing user is logged, but the ready event still fires and true is returned.
        val user = organizationUserRepository.getUserAuthParams()
        if (user != null) {
            tokenRepository.setLastSignedDcsUser(user)
        } else {
            Log.e("No DCS user found while updating DCS with $response")
        }

        eventsRepository.triggerEvent(DcsSignatureReadyEvent())
        return true
    }

    // endregion

    // region Public API - Signature Operations (Batch)

    suspend fun requestBatchSignatures(
        users: Array<DidomiUserParameters>
    ): OperationResult<Map<String, SignatureResult>> = suspendCancellableCoroutine { continuation ->
        val userResults = mutableMapOf<String, SignatureResult>()
        // buildRequests fills userResults as a side effect, so every user already has an entry
        // before the request is sent.
        val batch = DcsBatchSignatureRequest(
            source = DcsSignatureRequest.Source(
                domain = contextHelper.packageName,
                key = configurationRepository.apiKey,
                type = contextHelper.sdkVariant
            ),
            users = buildRequests(users, userResults)
        )

        // Both handler paths resume with success carrying userResults. On an error reply, users
        // sent for signing keep the Failed entry set by buildRequests.
        val handler = object : JsonHandler {
            override fun handleJsonObjects(vararg jsonObjects: JSONObject) {
                handleBatchResponse(users, userResults, jsonObjects)
                continuation.resume(OperationResult.success(userResults))
            }

            override fun handleJson(jsonObject: JSONObject?) {
                Log.e("DCS signature error: $jsonObject")
                continuation.resume(OperationResult.success(userResults))
            }
        }

        httpRequestHelper.post(
            urlString = "${contextHelper.apiBaseUrl}batch-sign",
            content = gson.toJson(batch),
            listener = handler
        )
    }

    /**
     * Builds the list of requests to sign
     */
    private fun buildRequests(
        users: Array<DidomiUserParameters>,
        userResults: MutableMap<String, SignatureResult>
    ): List<DcsBatchSignatureRequestItem> {
        // Each user gets one entry keyed by userAuth.id, and only users still needing a signature
        // produce a request item. For example, users A without dcsUserAuth, B with a signed stored
        // value and C with an unsigned one give A NotRequested, B NotRequired and C Failed, and
        // only C is sent.
        return users.mapNotNull { userData ->
            val dcsUser = userData.dcsUserAuth

            if (dcsUser == null) {
                userResults[userData.userAuth.id] = SignatureResult.NotRequested
                null
            } else {
                val storedDcs = getUserStoredDcs(userData.userAuth)

                // No stored value means there is nothing to sign, and a value matching
                // compoundIdPattern is already signed, so both cases are NotRequired.
                if (storedDcs == null || storedDcs.matches(RegexPatterns.compoundIdPattern)) {
                    userResults[userData.userAuth.id] = SignatureResult.NotRequired
                    null
                } else {
                    // Failed is preset here and stays unless a matching batch item later sets
                    // Success or InvalidResult.
                    userResults[userData.userAuth.id] = SignatureResult.Failed
                    DcsBatchSignatureRequestItem(
                        dcs = storedDcs,
                        user = dcsUser.toDcsUser()
                    )
                }
            }
        }
    }

    fun handleBatchResponse(
        users: Array<DidomiUserParameters>,
        userResults: MutableMap<String, SignatureResult>,
        jsonObjects: Array<out JSONObject>
    ) {
        // Uses the first object with a "data" field. If there is none, Gson is given "null" and
        // the response is null.
        val dcsJsonObject = jsonObjects.firstOrNull { jsonObject -> jsonObject.has("data") }

        val response = try {
            gson.fromJson(dcsJsonObject.toString(), DcsBatchSignatureResponse::class.java)
        } catch (e: Exception) {
            Log.e("Error parsing DCS response from $dcsJsonObject", e)

            // Every entry becomes Failed, including NotRequested and NotRequired ones. The
            // invalid-response branch below then repeats this for the same null response.
            userResults.keys.forEach { userId ->
                userResults[userId] = SignatureResult.Failed
            }
            null
        }

        if (response?.isValid() != true) {
            Log.e(
                "Invalid DCS response from $dcsJsonObject"
            )

            userResults.keys.forEach { userId ->
                userResults[userId] = SignatureResult.Failed
            }
        } else {
            // Items are matched to users whose dcsUserAuth.id equals requestUserId. Unmatched
            // items are ignored, and users with no item keep their preset result.
            response.data?.forEach { batchItem ->
                val userParameters = users
                    .find { it.dcsUserAuth?.id == batchItem.requestUserId }

                userParameters?.let { params ->
                    val user = params.userAuth

                    user?.let {
                        val storedDcsKey = "$dcsKey${user.toHashString()}"
                        val currentStored = sharedPreferences.getString(storedDcsKey, null)

                        // The signature is stored only if the per-user stored value still equals
                        // the signed string. A value that changed meanwhile yields InvalidResult
                        // and is left untouched.
                        val signatureResult = if (currentStored == batchItem.string) {
                            sharedPreferences.edit {
                                putString(storedDcsKey, "${batchItem.string}.${batchItem.user}~${batchItem.signature}")
                            }
                            SignatureResult.Success
                        } else {
                            Log.e(
                                "Invalid DCS value for user ${user.id}"
                            )
                            SignatureResult.InvalidResult
                        }

                        // Overwrites the preset Failed entry for this user, keyed by the same
                        // userAuth.id used in buildRequests.
                        userResults[user.id] = signatureResult
                    }
                }
            }
        }
    }

    // endregion

    // region Helper Methods

    fun getUserStoredDcs(user: UserAuth): String? =
        sharedPreferences.getString("$dcsKey${user.toHashString()}", null)

    // endregion
}
