package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import org.joda.time.LocalDate

/**
 * Issues of one or more titles: the response of the latest, collection, carousel and historical
 * issue calls.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class IssueListTO(
    @JsonProperty("issues")
    val issues: List<IssueTO> = emptyList(),

    /** Every issue the request matched; the collection call pages through them with limit and offset. */
    @JsonProperty("total_count")
    val totalCount: Int = 0
) {
    /** One listed issue; parts and insert_issues are absent when the issue has none. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class IssueTO(
        @JsonProperty("uid")
        val uid: String?,

        @JsonProperty("title_id")
        val titleId: Int,

        @JsonProperty("name")
        val name: String?,

        @JsonProperty("publication_date")
        val publicationDate: LocalDate?,

        @JsonProperty("thumbnail")
        val thumbnail: ImageTO?,

        @JsonProperty("parts")
        val parts: List<IssuePartTO>? = null,

        @JsonProperty("insert_issues")
        val insertIssues: List<InsertIssueTO>? = null
    )

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class IssuePartTO(
        @JsonProperty("part_id")
        val partId: Int?,

        @JsonProperty("thumbnail")
        val thumbnail: ImageTO?
    )

    /** An insert published with the issue; it belongs to a title of its own. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class InsertIssueTO(
        @JsonProperty("issue_uid")
        val issueUid: String?,

        @JsonProperty("title_id")
        val titleId: Int,

        @JsonProperty("publication_date")
        val publicationDate: LocalDate?,

        @JsonProperty("thumbnail")
        val thumbnail: ImageTO?
    )
}
