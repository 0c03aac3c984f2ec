package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Used to map images identified by a checksum
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ImagePrenlyTO(
        @JsonProperty("checksum") val checksum: String,
        @JsonProperty("width") override val width: Int,
        @JsonProperty("height") override val height: Int
) : ImageTO
