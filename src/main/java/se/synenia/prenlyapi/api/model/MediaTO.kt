package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A media file (an article's image) identified by its checksum; url and thumbnail_url may be
 * absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MediaTO(
    @JsonProperty("checksum")
    val checksum: String,

    @JsonProperty("url")
    val url: String?,

    @JsonProperty("thumbnail_url")
    val thumbnailUrl: String?
)
