/*
 * List item showing an SDK storage disclosure label with an optional accessibility label, always
 * visible.
 */
package io.didomi.sdk

import io.didomi.sdk.ListItem as ListItem7

internal class PurposeDisplaySdkStorageDisclosure(
    val label: String,
    val accessibilityLabel: String?
) : ListItem7 {

    /**
     * Every instance returns the same id, -7, so the id alone cannot tell two of these items
     * apart.
     */
    override val id: Long
        get() = -7

    override val type: ListItem7.ItemType
        get() = ListItem7.ItemType.SdkStorageDisclosure

    override val isVisible: Boolean = true

    /**
     * Equality uses label and accessibilityLabel, and a null accessibilityLabel hashes as 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PurposeDisplaySdkStorageDisclosure) return false

        if (label != other.label) return false
        if (accessibilityLabel != other.accessibilityLabel) return false

        return true
    }

    override fun hashCode(): Int {
        var result = label.hashCode()
        result = 31 * result + (accessibilityLabel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PurposeDisplaySdkStorageDisclosure(label=$label, accessibilityLabel=$accessibilityLabel)"
    }
}
