/*
 * Sealed parent type of the preview list rows; every row exposes a Long id.
 */
package se.synenia.media.reader.screens.adapter.items

sealed interface PublicationPreviewAdapterItem {
    val id: Long
}
