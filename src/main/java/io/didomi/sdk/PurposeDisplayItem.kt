/*
 * Holds the data for one purpose row: ids, icon, labels, the essential and two-state flags, a
 * mutable toggle state and accessibility texts, fulfilling the ConsentComponent contract.
 */
package io.didomi.sdk

import io.didomi.sdk.ListItem.ItemType
import io.didomi.sdk.view.mobile.DidomiToggle

internal data class PurposeDisplayItem(
    override val id: Long,
    override val type: ItemType,
    val dataId: String,
    val iconId: Int,
    val label: String,
    val labelEssential: String,
    val isEssential: Boolean,
    val hasTwoStates: Boolean,
    val accessibilityLabel: String,
    val accessibilityActionDescription: String,
    override var state: DidomiToggle.State,
    override val accessibilityStateActionDescription: List<String>,
    override val accessibilityStateDescription: List<String>,
    override var accessibilityAnnounceState: Boolean
) : ConsentComponent {

    /**
     * Starts false and can change only inside this class; because it sits outside the constructor,
     * data-class equals, hashCode and copy ignore it.
     */
    override var isVisible = false
        private set
}
