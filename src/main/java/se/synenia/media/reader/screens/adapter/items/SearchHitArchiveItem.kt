package se.synenia.media.reader.screens.adapter.items

import se.synenia.prenly.domain.model.Title
import se.synenia.prenly.domain.model.archive.ArchiveSearchResult

/**
 * A hit of the archive's search: an article, page or issue of an issue.
 */
data class SearchHitArchiveItem(
    val title: Title?,
    val entry: ArchiveSearchResult.Entry
) : PublicationPreviewAdapterItem {

    override val id: Long
        get() = entry.hashCode().toLong()
}
