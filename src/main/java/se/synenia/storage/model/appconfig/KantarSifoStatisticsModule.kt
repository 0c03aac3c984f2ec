/*
 * Statistics subtype stored with type "kantar_sifo"; eventsToTrack is null, not empty, when the
 * JSON has no events_to_track key.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(KantarSifoStatisticsModule.TYPE)
data class KantarSifoStatisticsModule(
    @SerialName("events_to_track")
    val eventsToTrack: List<String>? = null,
) : StatisticsModule {
    companion object { const val TYPE = "kantar_sifo" }
}
