package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Metadata of one issue.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class IssueMetaDataResponseTO(
    @JsonProperty("issue_description")
    val issueDescription: String? = null,

    @JsonProperty("issue_label")
    val issueLabel: String? = null,

    @JsonProperty("article_count")
    val articleCount: Int = 0,

    @JsonProperty("teasers")
    val teasers: List<TeaserTO>? = null
) {
    /** headline is HTML. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class TeaserTO(
        @JsonProperty("headline")
        val headline: String?
    )
}
