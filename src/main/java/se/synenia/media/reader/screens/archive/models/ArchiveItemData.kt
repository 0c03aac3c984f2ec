/*
 * Holds one snapshot of archive list state: the preview items, loading, finished and error flags,
 * and the request that produced them.
 */
package se.synenia.media.reader.screens.archive.models

import se.synenia.media.reader.screens.adapter.items.PublicationPreviewAdapterItem

class ArchiveItemData(
        items: List<PublicationPreviewAdapterItem>,
        val hasDataLoaded: Boolean,
        val isLoading: Boolean,
        val isFinished: Boolean,
        val isError: Boolean,
        val request: RequestData
) {
    private val storedItems = items
    /**
     * Each read returns a new ArrayList copy, so callers can change it without altering the stored
     * list.
     */
    val items: List<PublicationPreviewAdapterItem>
        get() = ArrayList(storedItems)
}
