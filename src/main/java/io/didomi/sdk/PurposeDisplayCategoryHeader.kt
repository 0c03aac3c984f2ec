package io.didomi.sdk

/**
 * List item to be used as internal header
 */
internal data class PurposeDisplayCategoryHeader(
    val titleLabel: String,
    val descriptionLabel: String
) : ListItem {
    /**
     * Every header shares the ID -1 and is always visible.
     */
    override val id = -1L
    override val type = ListItem.ItemType.CategoryHeader
    override val isVisible = true
}
