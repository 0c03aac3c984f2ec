/*
 * A text row that shows a set number of rows, either collapsed or expanded; its id comes from
 * itemId.
 */
package se.synenia.media.reader.screens.adapter.items

data class CollapsibleTextItem(
    val text: String,
    val rows: Int,
    val isCollapsed: Boolean,
    val itemId: Long
) : PublicationPreviewAdapterItem {

    override val id: Long
        get() = itemId
}
