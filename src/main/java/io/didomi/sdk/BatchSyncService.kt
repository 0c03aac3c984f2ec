/*
 * Sends a batch user-sync request and turns the HTTP callback into a suspending result. The
 * request body is built from the given params and the API key, serialized with Gson, and posted to
 * the batch-load URL with the configured sync timeout. Exactly one of the callback's two methods
 * resumes the coroutine with a success or failure result.
 */
package io.didomi.sdk

import io.didomi.sdk.config.app.SyncConfiguration
import io.didomi.sdk.user.sync.model.BatchSyncResponse
import io.didomi.sdk.user.sync.model.SyncError
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.SingleInstanceHelper

@Singleton
internal class BatchSyncService @Inject constructor(
    private val configurationRepository: ConfigurationRepository2,
    private val contextHelper: SdkEnvironment,
    private val httpRequestHelper: HttpClient,
) {

    private val gson = com.google.gson.Gson()

    /**
     * Computed on first use and then cached, so a later change to the environment's base URL is
     * not picked up.
     */
    private val batchLoadUrl: String by lazy {
        SingleInstanceHelper.concat(
            "consents/users/batch-load",
            contextHelper.apiBaseUrl,
            ""
        )
    }

    /**
     * Read once on first use; later changes to the regulation value are not seen by this service.
     */
    private val apiKey: String by lazy {
        configurationRepository.regulation.value
    }

    private val syncConfiguration: SyncConfiguration by lazy {
        configurationRepository.loadedAppConfig.sync
    }

    /**
     * Suspends until the HTTP client calls back. Parse errors in either callback become failures
     * rather than exceptions.
     */
    suspend fun sendBatchSync(multiUserSyncParams: MultiUserSyncParams): OperationResult<BatchSyncResponse> =
        suspendCancellableCoroutine { continuation ->
            val payload = gson.toJson(multiUserSyncParams.toBatchSyncRequest(apiKey))

            httpRequestHelper.post(
                batchLoadUrl,
                payload,
                object : ScriptResponseCallback {
                    override fun onSuccess(response: String) {
                        try {
                            // Gson returns null for an empty body, which is reported as an "Empty
                            // response" failure.
                            gson.fromJson(response, BatchSyncResponse::class.java)?.let { apiResponse ->
                                continuation.resume(OperationResult.success(apiResponse))
                            } ?: run {
                                Log.e("Error syncing data from server: empty response")
                                continuation.resume(OperationResult.failure("Empty response"))
                            }
                        } catch (e: Exception) {
                            Log.e("Error parsing the sync response from the server.", e)
                            continuation.resume(OperationResult.failure(ResponseParsingException(e)))
                        }
                    }

                    override fun onError(response: String) {
                        try {
                            // The error body is expected to be a SyncError; its message becomes
                            // the failure message. A body that cannot be parsed goes to the catch
                            // below.
                            val error = gson.fromJson(response, SyncError::class.java)
                            Log.e("Error syncing data from server: ${error.message}")
                            continuation.resume(OperationResult.failure(error.message))
                        } catch (e: Exception) {
                            Log.e("Error parsing the sync response from the server.", e)
                            continuation.resume(OperationResult.failure(ResponseParsingException(e)))
                        }
                    }
                },
                syncConfiguration.timeout
            )
        }
}
