package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A podcast channel.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PodcastTO(
    @JsonProperty("slug")
    val slug: String,

    @JsonProperty("title")
    val title: String,

    @JsonProperty("description")
    val description: String? = null,

    @JsonProperty("image_url")
    val imageUrl: String? = null
)
