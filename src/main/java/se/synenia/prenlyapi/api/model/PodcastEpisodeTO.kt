package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import org.joda.time.LocalDate

/**
 * One podcast episode; duration is in seconds, preview is the URL of a short preview and
 * audio_url is null when the user may not play the episode.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PodcastEpisodeTO(
    @JsonProperty("id")
    val id: String,

    @JsonProperty("audio_url")
    val audioUrl: String? = null,

    @JsonProperty("title")
    val title: String,

    @JsonProperty("description")
    val description: String? = null,

    @JsonProperty("description_html")
    val descriptionHtml: String? = null,

    @JsonProperty("preview")
    val preview: String? = null,

    @JsonProperty("duration")
    val duration: Int = 0,

    @JsonProperty("date")
    val date: LocalDate? = null,

    @JsonProperty("audio")
    val audio: EpisodeAudioTO? = null,

    @JsonProperty("image_url")
    val imageUrl: String? = null,

    @JsonProperty("is_played")
    val isPlayed: Boolean = false,

    @JsonProperty("is_playable")
    val isPlayable: Boolean = false
) {
    /** Bitrate in kbit/s and size in bytes of the episode's audio file. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class EpisodeAudioTO(
        @JsonProperty("bitrate")
        val bitrate: Int,

        @JsonProperty("size")
        val size: Long
    )
}
