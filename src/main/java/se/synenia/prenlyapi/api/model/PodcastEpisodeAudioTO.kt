package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The audio of one podcast episode: where to stream it from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PodcastEpisodeAudioTO(
    @JsonProperty("url")
    val url: String
)
