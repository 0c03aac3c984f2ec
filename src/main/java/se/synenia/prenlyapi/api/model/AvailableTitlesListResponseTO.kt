package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The titles available to the app, for the user's preferred title.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AvailableTitlesListResponseTO(
    @JsonProperty("titles")
    val titles: List<TitleTO> = emptyList()
)
