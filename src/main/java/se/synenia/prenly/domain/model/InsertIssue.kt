package se.synenia.prenly.domain.model

import org.joda.time.LocalDate

/**
 * An insert published with a main issue; it belongs to a title of its own.
 */
data class InsertIssue(
    val issueUid: String?,
    val titleId: Int,
    val publicationDate: LocalDate?,
    val thumbnail: Media?
) {
    val issueIdentifier: IssueIdentifier
        get() = IssueIdentifier(titleId, issueUid)
}
