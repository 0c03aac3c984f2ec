package unnamed

import kotlinx.serialization.Serializable

/** The audio player's queue as it is stored: the entries in play order. */
@Serializable
data class AudioQueue(val entries: List<Entry>) {
    /** One external audio track; duration in seconds. */
    @Serializable
    data class Entry(
        val id: String,
        val audioUrl: String,
        val imageUrl: String?,
        val title: String,
        val description: String,
        val duration: Int,
    ) {
        val item: AudioItem get() = ExternalAudioItem(id, null, null)
    }
}

/** A track the player played, newest first in the stored list; playedAt in epoch milliseconds. */
@Serializable
data class RecentlyPlayedAudio(val id: String, val title: String, val playedAt: Long)
