/*
 * Common contract for list rows: an id, a type from a fixed set of row kinds, and a visibility
 * flag.
 */
package io.didomi.sdk

internal interface ListItem {
    enum class ItemType {
        AdditionalDataProcessing,
        BulkAction,
        Category,
        CategoryHeader,
        Header,
        Purpose,
        VendorButton,
        SdkStorageDisclosure,
    }

    val id: Long
    val type: ItemType

    val isVisible: Boolean
}
