/*
 * Header row for a purpose list, carrying styled label text and privacy-policy link data, with a
 * fixed id of -2, the Header type and always visible.
 */
package io.didomi.sdk

import android.text.Spanned

internal data class PurposeDisplayHeader(
    val label: Spanned,
    val privacyPolicyLabel: Spanned?,
    val privacyPolicyAccessibilityAction: String?,
    val privacyPolicyURL: String
) : ListItem {
    override val id: Long = -2
    override val type = ListItem.ItemType.Header
    override val isVisible: Boolean = true
}
