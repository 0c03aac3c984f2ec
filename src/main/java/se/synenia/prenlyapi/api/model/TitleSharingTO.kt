package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonAutoDetect
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Title deliveries contain flags to mark which features are allowed while sharing articles in the context of the Title.
 *
 * Flags that are not delivered default to false.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
data class TitleSharingTO(
    @JsonProperty("article_sharing_enabled")
    val articleSharingEnabled: Boolean = false,
    @JsonProperty("spread_sharing_enabled")
    val spreadSharingEnabled: Boolean = false
)
