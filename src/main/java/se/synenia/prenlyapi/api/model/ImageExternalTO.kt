package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Used to map images hosted at an external url
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ImageExternalTO(
        @JsonProperty("url") val url: String,
        @JsonProperty("url_fingerprint") val urlFingerprint: String,
        @JsonProperty("width") override val width: Int,
        @JsonProperty("height") override val height: Int
) : ImageTO
