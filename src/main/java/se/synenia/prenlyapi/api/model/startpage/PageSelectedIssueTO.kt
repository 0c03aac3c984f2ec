/*
 * Holds one issue selected for the start page, which Jackson reads from JSON by mapping snake_case
 * keys onto camelCase properties.
 */
package se.synenia.prenlyapi.api.model.startpage

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import org.joda.time.LocalDate
import se.synenia.prenlyapi.api.model.ImageTO

/**
 * Unknown JSON keys are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PageSelectedIssueTO(
    @JsonProperty("uid")
    val uid: String,

    @JsonProperty("title_id")
    val titleId: Int,

    @JsonProperty("name")
    val name: String,

    @JsonProperty("publication_date")
    val publicationDate: LocalDate,

    @JsonProperty("thumbnail")
    val thumbnail: ImageTO,
)
