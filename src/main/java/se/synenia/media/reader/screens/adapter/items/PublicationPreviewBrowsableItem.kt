/*
 * Pairs an issue identifier with an optional thumbnail and a name; it does not implement
 * PublicationPreviewAdapterItem.
 */
package se.synenia.media.reader.screens.adapter.items

import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.Media

data class PublicationPreviewBrowsableItem(
    val issueIdentifier: IssueIdentifier,
    val thumbnail: Media?,
    val itemName: String
    )
