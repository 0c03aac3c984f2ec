package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * @field duration: Duration of the audio file
 * @field fileSize: Filesize of the audio file
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ArticleAudioInfoTO(
        @JsonProperty("duration")   val duration: Int?,
        @JsonProperty("filesize")   val fileSize: Int?
)
