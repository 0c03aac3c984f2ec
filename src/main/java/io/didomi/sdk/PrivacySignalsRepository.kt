package io.didomi.sdk

import io.didomi.sdk.consent.google.gcm.PrivacySignalsMapper
import io.didomi.sdk.models.PrivacySignalsCurrentUserStatus
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Internal repository of Privacy Signals
 */
@Singleton
internal class PrivacySignalsRepository @Inject constructor(
    private val configurationRepository: ConfigLoader,
    private val privacySignalsMapper: PrivacySignalsMapper
) {

    /**
     * The Gson object
     */
    private val gson = com.google.gson.Gson()

    /**
     * Configuration of Privacy Signals to be applied, in JSON format (with a default one if not configured)
     */
    private val defaultSignals by lazy {
        // Lazy, so the mapping is read once on first use; later configuration changes are not
        // picked up.
        configurationRepository.loadedAppConfig.integrations.vendors.gcm.consentTypes
            ?.let {
                // The configured mapping takes precedence; the built-in JSON is used only when it
                // is null.
                gson.toJson(it)
            } ?: "{\"analytics\":{\"type\":\"vendors\",\"ids\":[\"googleana-4TXnJigR\"]},\"ad\":{\"type\":\"vendors\",\"ids\":[\"google\"]},\"ad_user_data\":{\"type\":\"vendors\",\"ids\":[\"google\"]},\"ad_personalization\":{\"type\":\"vendors\",\"ids\":[\"google\"]},\"personalization\":{\"type\":\"vendors\",\"ids\":[\"google\"]},\"functionality\":{\"type\":\"vendors\",\"ids\":[\"google\"]},\"security\":{\"type\":\"constant\",\"value\":true}}"
    }

    /**
     * Get the privacy signals to be sent out in requests according to the given [status]
     *
     * @return the **PrivacySignals** to be sent in the next HTTP request,
     * or **null** if we cannot determine the privacySignals
     */
    suspend fun getPrivacySignals(
        status: PrivacySignalsCurrentUserStatus
    ): PrivacySignals? {

        val userStatusJson = gson.toJson(status)
        val result = privacySignalsMapper.computePrivacySignals(defaultSignals, userStatusJson)
        // A mapping failure is logged, including its message when there is one, and yields null
        // instead of an exception.
        if (result.isFailure) {
            Log.e(
                result.error.message?.let {
                    "Impossible to retrieve Privacy signals ($it), check your configuration"
                } ?: "Impossible to retrieve Privacy signals, check your configuration", result.error
            )
            return null
        }
        // Reading the result can still throw; that case is also logged and yields null.
        return try {
            result.result
        } catch (e: Exception) {
            Log.e(e.message ?: "Unknown error while getting Privacy Signals", e)
            null
        }
    }
}
