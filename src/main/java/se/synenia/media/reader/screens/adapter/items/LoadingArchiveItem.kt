/*
 * A placeholder row shown while loading, always with the same fixed id.
 */
package se.synenia.media.reader.screens.adapter.items

class LoadingArchiveItem : PublicationPreviewAdapterItem {
    override val id: Long
        get() = 81331L
}
