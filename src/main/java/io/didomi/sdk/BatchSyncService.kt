package io.didomi.sdk

import io.didomi.sdk.config.app.SyncConfiguration
import io.didomi.sdk.user.sync.model.BatchSyncResponse
import io.didomi.sdk.user.sync.model.SyncError
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.dp2

@Singleton
internal class BatchSyncService @Inject constructor(
    private val configurationRepository: ConfigurationRepository2,
    private val contextHelper: SdkEnvironment,
    private val httpRequestHelper: HttpClient,
) {

    private val gson = com.google.gson.a()

    private val batchLoadUrl: String by dp2.M {
        unnamed.g1.o(
            contextHelper.getApiBaseUrl(),
            "consents/users/batch-load"
        )
    }

    private val apiKey: String by dp2.M {
        configurationRepository.getRegulation().value
    }

    private val syncConfiguration: SyncConfiguration by dp2.M {
        configurationRepository.getAppConfig().sync
    }

    /**
     * Suspends until one callback resumes. Every path resumes exactly once, and parse failures
     * come back as failure results instead of thrown exceptions.
     */
    suspend fun sendBatchSync(multiUserSyncParams: MultiUserSyncParams): OperationResult<BatchSyncResponse> =
        suspendCancellableCoroutine { continuation ->
            val payload = gson.i(multiUserSyncParams.toBatchSyncRequest(apiKey))

            httpRequestHelper.post(
                batchLoadUrl,
                payload,
                object : ScriptResponseCallback {
                    override fun onSuccess(response: String) {
                        try {
                            // A null parse result, such as from an empty body, is reported as an
                            // "Empty response" failure.
                            gson.c(BatchSyncResponse::class.java, response)?.let { apiResponse ->
                                continuation.resume(OperationResult.success(apiResponse))
                            } ?: run {
                                Log.e("Error syncing data from server: empty response")
                                continuation.resume(OperationResult.failure("Empty response"))
                            }
                        } catch (e: Exception) {
                            Log.e("Error parsing the sync response from the server.", e)
                            continuation.resume(OperationResult.failure(ResultError(e)))
                        }
                    }

                    override fun onError(response: String) {
                        try {
                            // Error bodies are expected in SyncError form. If that parse throws,
                            // the failure wraps the exception instead of the server message.
                            val error = gson.c(SyncError::class.java, response)
                            Log.e("Error syncing data from server: ${error.message}")
                            continuation.resume(OperationResult.failure(error.message))
                        } catch (e: Exception) {
                            Log.e("Error parsing the sync response from the server.", e)
                            continuation.resume(OperationResult.failure(ResultError(e)))
                        }
                    }
                },
                syncConfiguration.timeout
            )
        }
}
