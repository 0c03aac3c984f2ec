package se.synenia.prenly.domain.model

import org.joda.time.LocalDate

/**
 * An issue as listed, without its content. parts and insertIssues are null when the listing
 * carries none.
 */
data class IssueInfo(
    val uid: String?,
    val titleId: Int,
    @JvmField val name: String?,
    val publicationDate: LocalDate?,
    val thumbnail: Media?,
    val parts: List<IssuePart?>? = null,
    val insertIssues: List<InsertIssue?>? = null
) {
    /** The issue id, the same as uid. */
    val id: String?
        get() = uid

    val identifier: IssueIdentifier
        get() = IssueIdentifier(titleId, uid)
}
