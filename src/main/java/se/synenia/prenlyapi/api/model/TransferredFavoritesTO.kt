/*
 * Wraps the ids of titles whose favorites were transferred, read from the title_ids JSON key.
 */
package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra JSON keys are ignored instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TransferredFavoritesTO(
        @JsonProperty("title_ids")
        var titleIds: List<Int>
)
