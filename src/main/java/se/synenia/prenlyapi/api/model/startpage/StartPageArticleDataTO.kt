/*
 * Groups the start page articles of one issue together with that issue's title id, uid, name and
 * publication date, as read by Jackson from JSON.
 */
package se.synenia.prenlyapi.api.model.startpage

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import org.joda.time.LocalDate

/**
 * Extra keys in the JSON are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class StartPageArticleDataTO(
    @JsonProperty("title_id")
    val titleId: Int,

    @JsonProperty("issue_uid")
    val issueId: String,

    @JsonProperty("issue_name")
    val issueName: String,

    @JsonProperty("publication_date")
    val publicationDate: LocalDate,

    @JsonProperty("articles")
    val articles: List<StartPageArticleTO>
)
