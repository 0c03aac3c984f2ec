package se.synenia.prenlyapi.api.model.startpage

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Contains the information of the currently selected issues on the startpage.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class StartPageSelectedIssuesResponseTO(
    @JsonProperty("issues")
    val issues: List<PageSelectedIssueTO> = emptyList(),
)
