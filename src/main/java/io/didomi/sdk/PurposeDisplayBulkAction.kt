/*
 * Data class list item for the purposes list's bulk toggle, holding its label, toggle state and
 * accessibility texts. state and accessibilityAnnounceState are mutable, so the same item can be
 * updated in place.
 */
package io.didomi.sdk

import io.didomi.sdk.view.mobile.DidomiToggle

/**
 * List item for the bulk action toggle of the purposes list.
 */
internal data class PurposeDisplayBulkAction(
    val label: String,
    val accessibilityLabel: String?,
    val shouldHideToggle: Boolean = false,
    override var state: DidomiToggle.State,
    override val accessibilityStateActionDescription: List<String>,
    override val accessibilityStateDescription: List<String>,
    override var accessibilityAnnounceState: Boolean,
    val accessibilityAnnounceStateLabel: String?
) : ConsentComponent {
    /**
     * These values are declared in the body, so the data class equals, hashCode and copy ignore
     * them. Every instance has id -3, type BulkAction and is visible.
     */
    override val id: Long = -3
    override val type: ListItem.ItemType = ListItem.ItemType.BulkAction
    override val isVisible: Boolean = true
}
