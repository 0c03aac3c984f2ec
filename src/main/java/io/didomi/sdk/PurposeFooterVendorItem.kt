/*
 * A vendor-button row for the purpose display list, always visible, whose text is its label.
 */
package io.didomi.sdk

internal class PurposeFooterVendorItem(
    private val label: String
) : PurposeDisplayItem {

    /**
     * The id is a fixed constant. Equality and hashing use only the label, so two footers with the
     * same label compare equal.
     */
    override val id: Long = -5L

    override val type: PurposeDisplayAdapter.ItemType = PurposeDisplayAdapter.ItemType.VendorButton

    override val visible: Boolean = true

    override val text: String
        get() = label

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PurposeFooterVendorItem) return false

        if (label != other.label) return false

        return true
    }

    override fun hashCode(): Int {
        return label.hashCode()
    }

    override fun toString(): String = "PurposeDisplayFooterVendor(label=$label)"
}
