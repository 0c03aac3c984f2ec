/*
 * Statistics subtype stored with type "prenlytics"; config and eventsToTrack are both null when
 * absent. A present config must carry every field, with no defaults: url, api_key, max_batch_size
 * and both timeouts in seconds. If any of them is missing, decoding fails.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(PrenlyticsStatisticsModule.TYPE)
data class PrenlyticsStatisticsModule(
    val config: Config? = null,
    @SerialName("events_to_track")
    val eventsToTrack: List<String>? = null,
) : StatisticsModule {
    companion object { const val TYPE = "prenlytics" }

    /**
     * Timeouts are in seconds.
     */
    @Serializable
    data class Config(
        val url: String,
        @SerialName("api_key")
        val apiKey: String,
        @SerialName("max_batch_size")
        val maxBatchSize: Int,
        @SerialName("visit_id_timeout_secs")
        val visitIdTimeoutSecs: Long,
        @SerialName("client_id_timeout_secs")
        val clientIdTimeoutSecs: Long,
    )
}
