/*
 * Wraps an issue and its optional title as one list row, deriving ids, names, date and thumbnail
 * from them, and carries loading and download-progress state.
 */
package se.synenia.media.reader.screens.adapter.items

import org.joda.time.LocalDate
import se.synenia.media.reader.issuemanager.PrenlyIssueManager
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.IssueInfo
import se.synenia.prenly.domain.model.Media
import se.synenia.prenly.domain.model.Title

data class IssueArchiveItem(
    private val title: Title?,
    private val issue: IssueInfo,
    val isLoading: Boolean,
    val downloadProgress: PrenlyIssueManager.DownloadProgress?,
) : PublicationPreviewAdapterItem {

    /**
     * The id hashes the title-and-issue identifier, so two rows for the same issue get equal ids.
     */
    override val id: Long
        get() = issueIdentifier.hashCode().toLong()

    val titleId: Int
        get() = issue.titleId

    /**
     * Throws if the issue has no id; issuePublicationDate does the same when the date is missing.
     */
    val issueId: String
        get() = issue.id!!

    val issueIdentifier: IssueIdentifier
        get() = IssueIdentifier(titleId, issueId)

    val thumbnailMedia: Media? = issue.thumbnail

    /**
     * Empty when there is no title; with a title, a null name throws.
     */
    val titleName: String
        get() = if (title == null) "" else title.name!!

    val issueName: String? = issue.name

    val issuePublicationDate: LocalDate
        get() = issue.publicationDate!!

    val mediaId: String
        get() = thumbnailMedia?.id ?: ""

    val body: String
        get() = ""

    /**
     * True only when a thumbnail exists and reports that it can be downloaded.
     */
    fun hasMedia(): Boolean = thumbnailMedia != null && thumbnailMedia.canBeDownloaded()

    /**
     * Computed once at construction by joining the title and issue names with a space.
     */
    val contentDescriptionName = "$titleName $issueName"
}
