/*
 * Maps each listing entry to the row the archive list shows. The entry's title is looked up by
 * title id in the title cache. Issue entries are also joined with whether that issue is being
 * opened and with its download progress.
 */
package se.synenia.media.reader.screens.adapter

import se.synenia.media.reader.database.TitleCache
import se.synenia.media.reader.issuemanager.PrenlyIssueManager
import se.synenia.media.reader.screens.adapter.items.IssueArchiveItem
import se.synenia.media.reader.screens.adapter.items.PublicationPreviewAdapterItem
import se.synenia.media.reader.screens.adapter.items.SearchHitArchiveItem
import se.synenia.media.reader.screens.archive.datasource.items.SearchSourceItem
import se.synenia.media.reader.service.issuedownloadservice.OpeningIssue
import se.synenia.prenly.domain.model.IssueIdentifier

/**
 * Turns the archive's listing entries into adapter items, with the issue's opening and download
 * state.
 */
class ArchiveAdapterItemConverter {

    /**
     * Opening state and progress are both keyed by issue identifier. An issue row gets isLoading
     * only when an OpeningIssue for its identifier is in the set, and null progress when the
     * registry has no entry for it. A search hit without an issue identifier gets a null title.
     */
    fun sourceToAdapterItem(
        item: SearchSourceItem,
        itemsCurrentlyOpening: Set<OpeningIssue>,
        downloadRegistry: Map<IssueIdentifier, PrenlyIssueManager.DownloadProgress>
    ): PublicationPreviewAdapterItem = when (item) {
        is SearchSourceItem.IssueItem -> IssueArchiveItem(
            title = TitleCache.getTitles()[item.issue.titleId],
            issue = item.issue,
            isLoading = OpeningIssue(item.issue.identifier) in itemsCurrentlyOpening,
            downloadProgress = downloadRegistry[item.issue.identifier]
        )
        is SearchSourceItem.SearchHitItem -> SearchHitArchiveItem(
            title = item.entry.issueIdentifier?.let { TitleCache.getTitles()[it.titleId] },
            entry = item.entry
        )
    }
}
