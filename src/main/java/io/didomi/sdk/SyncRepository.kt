/*
 * Asks the server whether the current user's consent state is already synced and turns the answer
 * into a SyncResult. sync first checks the configuration, then calls fetchSyncResponse. That
 * method serializes the parameters, posts them to the sync endpoint and suspends until the HTTP
 * callback resumes it. The callback maps server bodies to OperationResult values, and sync maps
 * those to enum cases. The endpoint, environment name and sync configuration are resolved on first
 * use and reused after that.
 */
package io.didomi.sdk

import io.didomi.sdk.config.app.SyncConfiguration
import io.didomi.sdk.user.sync.model.ResponseUser
import io.didomi.sdk.user.sync.model.SyncError
import io.didomi.sdk.user.sync.model.SyncResponse
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.SingleInstanceHelper
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume

@Singleton
internal class SyncRepository @Inject constructor(
    private val configurationRepository: ConfigLoader,
    private val contextHelper: SdkEnvironment,
    private val httpRequestHelper: HttpClient
) {

    private val gson = com.google.gson.Gson()

    /**
     * Built and cached on first access, so a later change to the base URL is not seen here.
     */
    private val syncUrl: String by lazy { SingleInstanceHelper.concat("sync", contextHelper.apiBaseUrl, "") }
    private val environmentName: String by lazy { configurationRepository.regulation.value }
    /**
     * Read from the loaded app config the first time sync runs; the timeout and skip settings stay
     * fixed after that.
     */
    private val syncConfiguration: SyncConfiguration by lazy {
        configurationRepository.loadedAppConfig.sync
    }

    internal suspend fun sync(parameters: SyncParameters): SyncResult {
        if (shouldSkipSync(syncConfiguration, parameters)) {
            return SyncResult.NOT_NEEDED
        }

        TimeMeasure.logElapsed("Syncing user status from server")

        val response = fetchSyncResponse(parameters)

        // The 404 "NotFound" branch of onError resumes with an SdkException, which maps to
        // NEW_USER here; any other failure becomes ERROR carrying that failure's message.
        if (response.isFailure) {
            return if (response.error is SdkException) {
                SyncResult.NEW_USER
            } else {
                SyncResult.ERROR.apply {
                    message = response.error.message
                }
            }
        }

        val responseData = response.result

        // Null counts as not synced, so only an explicit true stops here.
        if (responseData.synced == true) {
            return SyncResult.ALREADY_SYNCED
        }

        val responseUser = responseData.user
            ?: return SyncResult.ERROR.apply { message = "invalid response" }

        val token = responseUser.token

        // Order matters: a token that needsSync flags returns TOKEN_EXPIRED before its consents
        // are checked. A null token skips this step and then fails the consents check below as an
        // invalid response.
        if (token?.let { needsSync(it, configurationRepository.loadedAppConfig) } == true) {
            return SyncResult.TOKEN_EXPIRED
        }

        if (responseUser.token?.consents == null) {
            return SyncResult.ERROR.apply { message = "invalid response" }
        }

        return SyncResult.SUCCESS.apply { user = responseUser }
    }

    @Suppress("TooGenericExceptionCaught")
    suspend fun fetchSyncResponse(parameters: SyncParameters): OperationResult<SyncResponse> =
        suspendCancellableCoroutine<OperationResult<SyncResponse>> { continuation ->

            val paramsJSON = gson.toJson(
                parameters.toSyncRequest(environmentName)
            )

            // Each branch of both callbacks resumes the continuation once, with either the parsed
            // response or a failure. A parsing exception is wrapped in ResponseParsingException.
            val callback: ScriptResponseCallback = object : ScriptResponseCallback {
                override fun onSuccess(response: String) {
                    try {
                        val syncResponse = gson.fromJson(response, SyncResponse::class.java)
                        if (syncResponse != null) {
                            Log.d("Syncing data from server. Existing user for ${parameters.userAuth?.id}")
                            continuation.resume(OperationResult.success(syncResponse))
                        } else {
                            Log.e("Error syncing data from server. empty response")
                            continuation.resume(OperationResult.failure("Empty response"))
                        }
                    } catch (exception: Exception) {
                        Log.e("Error parsing the sync response from the server.", exception)
                        continuation.resume(OperationResult.failure(ResponseParsingException(exception)))
                    }
                }

                override fun onError(response: String) {
                    try {
                        val syncError = gson.fromJson(response, SyncError::class.java)

                        // Example: an error body with code 404 and name "NotFound" yields
                        // failure(SdkException()), which sync reports as NEW_USER. A 404 with any
                        // other name is a plain failure carrying the server's message.
                        if (syncError.code == 404 && syncError.name == "NotFound") {
                            Log.d("Syncing data from server. New user for ${parameters.userAuth?.id}")
                            continuation.resume(OperationResult.failure(SdkException()))
                        } else {
                            Log.e("Error syncing data from server: ${syncError.message}")
                            continuation.resume(OperationResult.failure(syncError.message))
                        }
                    } catch (exception: Exception) {
                        Log.e("Error parsing the sync response from the server.", exception)
                        continuation.resume(OperationResult.failure(ResponseParsingException(exception)))
                    }
                }
            }

            // Posted with the configured timeout; the coroutine stays suspended until one of the
            // callbacks above fires.
            httpRequestHelper.post(syncUrl, paramsJSON!!, callback, syncConfiguration.timeout)
        }

    /**
     * Each case carries optional user and message fields, which sync fills in for SUCCESS and
     * ERROR.
     */
    enum class SyncResult(var user: ResponseUser? = null, var message: String? = null) {
        NOT_NEEDED,
        NEW_USER,
        ALREADY_SYNCED,
        TOKEN_EXPIRED,
        SUCCESS,
        ERROR
    }
}
