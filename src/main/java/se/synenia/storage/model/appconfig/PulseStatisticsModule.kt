/*
 * Statistics subtype stored with type "pulse"; config and eventsToTrack may both be absent and are
 * then null.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(PulseStatisticsModule.TYPE)
data class PulseStatisticsModule(
    val config: Config? = null,
    @SerialName("events_to_track")
    val eventsToTrack: List<String>? = null,
) : StatisticsModule {
    companion object { const val TYPE = "pulse" }

    /**
     * clientId is required once config is present; subscriptionName and consentPurposeMapping may
     * be null.
     */
    @Serializable
    data class Config(
        @SerialName("client_id")
        val clientId: String,
        @SerialName("subscription_name")
        val subscriptionName: String? = null,
        @SerialName("consent_purpose_mapping")
        val consentPurposeMapping: ConsentPurposeMapping? = null,
    )

    /**
     * Each of the four purposes lists its mapped ids and decodes to an empty list when its key is
     * missing.
     */
    @Serializable
    data class ConsentPurposeMapping(
        val analytics: List<String> = emptyList(),
        val marketing: List<String> = emptyList(),
        val advertisement: List<String> = emptyList(),
        val personalization: List<String> = emptyList(),
    )
}
