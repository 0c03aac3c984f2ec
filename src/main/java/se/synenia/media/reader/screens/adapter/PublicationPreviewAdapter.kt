package se.synenia.media.reader.screens.adapter

import se.synenia.media.reader.replica.ReplicaSearchBoxes
import se.synenia.media.reader.screens.adapter.items.PublicationPreviewBrowsableItem
import se.synenia.prenly.domain.model.IssueIdentifier

/**
 * The archive's list adapter; [PublicationPreviewActions] are what its items ask the view model
 * to do.
 */
class PublicationPreviewAdapter {

    sealed class PublicationPreviewActions {
        data class OpenArticle(val issueIdentifier: IssueIdentifier, val articleId: Int) : PublicationPreviewActions()

        data class OpenReplicaSpreadAction(
            val issueIdentifier: IssueIdentifier,
            val pageNo: Int,
            val spreadNo: Int,
            val searchBoxes: ReplicaSearchBoxes?
        ) : PublicationPreviewActions()

        data class OpenIssue(val item: PublicationPreviewBrowsableItem) : PublicationPreviewActions()

        data class DownloadClickAction(val item: PublicationPreviewBrowsableItem) : PublicationPreviewActions()
    }
}
