/*
 * Fills the shared archive row layout either for an issue or for a search hit. Holders are
 * recycled between both kinds, so each bind sets every text, visibility and click listener again.
 * Issue rows switch one button between download and delete depending on the download status.
 * Search hits hide the button and the progress bar, and open their issue only when they have one.
 */
package se.synenia.media.reader.screens.adapter.viewholder

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import se.synenia.media.reader.R
import se.synenia.media.reader.issuemanager.IssueManager
import se.synenia.media.reader.screens.adapter.PublicationPreviewAdapter.PublicationPreviewActions
import se.synenia.media.reader.screens.adapter.items.IssueArchiveItem
import se.synenia.media.reader.screens.adapter.items.PublicationPreviewBrowsableItem
import se.synenia.media.reader.screens.adapter.items.RemovableItem
import se.synenia.media.reader.screens.adapter.items.SearchHitArchiveItem

/**
 * An issue of the archive (opened on click, downloaded or deleted with its button) or a search
 * hit (opens its issue).
 */
class PublicationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val titleText: TextView = view.findViewById(R.id.issue_title)
    private val nameText: TextView = view.findViewById(R.id.issue_name)
    private val detailText: TextView = view.findViewById(R.id.issue_detail)
    private val progress: ProgressBar = view.findViewById(R.id.issue_progress)
    private val actionButton: Button = view.findViewById(R.id.issue_action)

    fun bindIssue(
        item: IssueArchiveItem,
        onAction: (PublicationPreviewActions) -> Unit,
        onDelete: (RemovableItem) -> Unit
    ) {
        // Built once per bind and shared by the open and download actions; a missing issue name
        // becomes an empty string.
        val browsable = PublicationPreviewBrowsableItem(item.issueIdentifier, item.thumbnailMedia, item.issueName.orEmpty())
        titleText.text = item.titleName
        nameText.text = item.issueName
        detailText.text = item.issuePublicationDate.toString()
        itemView.contentDescription = item.contentDescriptionName
        itemView.setOnClickListener { onAction(PublicationPreviewActions.OpenIssue(browsable)) }
        val status = item.downloadProgress?.downloadStatus
        // The spinner shows while the issue is being opened or downloaded, but the button is
        // hidden only during a download, so an issue that is opening but not downloading shows
        // both.
        progress.isVisible = item.isLoading || status == IssueManager.DownloadStatus.DOWNLOAD_IN_PROGRESS
        actionButton.isVisible = status != IssueManager.DownloadStatus.DOWNLOAD_IN_PROGRESS
        // Only DOWNLOADED offers delete. Any other status, including having no progress entry at
        // all, offers download.
        if (status == IssueManager.DownloadStatus.DOWNLOADED) {
            actionButton.setText(R.string.archive_delete)
            actionButton.setOnClickListener {
                // Passes a new RemovableItem that carries only the identifier, not the row item.
                onDelete(object : RemovableItem {
                    override val issueIdentifier = item.issueIdentifier
                })
            }
        } else {
            actionButton.setText(R.string.archive_download)
            actionButton.setOnClickListener { onAction(PublicationPreviewActions.DownloadClickAction(browsable)) }
        }
    }

    fun bindSearchHit(item: SearchHitArchiveItem, onAction: (PublicationPreviewActions) -> Unit) {
        titleText.text = item.title?.name
        nameText.text = item.entry.headline
        detailText.text = item.entry.excerpt
        // Cleared because a recycled issue row may have set it.
        itemView.contentDescription = null
        progress.isVisible = false
        actionButton.isVisible = false
        val issueIdentifier = item.entry.issueIdentifier
        // Without an issue identifier the listener is set to null. isClickable is set afterwards
        // because setOnClickListener makes the view clickable again even when given null.
        itemView.setOnClickListener(issueIdentifier?.let {
            View.OnClickListener {
                onAction(PublicationPreviewActions.OpenIssue(PublicationPreviewBrowsableItem(issueIdentifier, null, item.entry.headline.orEmpty())))
            }
        })
        itemView.isClickable = issueIdentifier != null
    }
}
