/*
 * Holds two lists of title ids, previous and current, which are read from snake_case JSON keys.
 */
package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are ignored, and both lists are mutable var properties with no defaults.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TitleTransferListTO(
    @JsonProperty("previous_title_ids")
    var previousTitleIds: List<Int>,
    @JsonProperty("current_title_ids")
    var currentTitleIds: List<Int>
)
