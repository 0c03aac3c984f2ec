package se.synenia.media.reader.web.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The player's state for one audio id: status is "playing", "paused" or "loading"; isInQueue tells
 * whether the id waits in the queue.
 */
@Serializable
data class AudioState(
    @SerialName("id")
    val itemId: String,
    val status: String,
    @SerialName("queued")
    val isInQueue: Boolean,
) : JsBridgeOutData {
    val id: String get() = itemId
}
