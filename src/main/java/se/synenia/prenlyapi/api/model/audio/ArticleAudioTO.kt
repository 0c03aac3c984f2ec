package se.synenia.prenlyapi.api.model.audio

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The audio of one article: where to stream it from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ArticleAudioTO(
    @JsonProperty("url")
    val url: String
)
