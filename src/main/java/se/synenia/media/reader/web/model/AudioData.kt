package se.synenia.media.reader.web.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The audio id a page asks the status of.
 */
@Serializable
data class AudioId(val id: String) : JsBridgeRequestData

/**
 * An audio track of the page to play, pause, queue or dequeue; duration in seconds.
 */
@Serializable
data class AudioData(
    val id: String,
    @SerialName("audio_url")
    val audioUrl: String,
    @SerialName("image_url")
    val imageUrl: String? = null,
    val title: String,
    val description: String = "",
    val duration: Int = 0,
) : JsBridgeRequestData
