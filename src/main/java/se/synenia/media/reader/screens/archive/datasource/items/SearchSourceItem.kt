package se.synenia.media.reader.screens.archive.datasource.items

import se.synenia.prenly.domain.model.IssueInfo
import se.synenia.prenly.domain.model.archive.ArchiveSearchResult

/**
 * One entry of the archive's listing: an issue, or a search hit.
 */
sealed class SearchSourceItem {
    data class IssueItem(val issue: IssueInfo) : SearchSourceItem()
    data class SearchHitItem(val entry: ArchiveSearchResult.Entry) : SearchSourceItem()
}
