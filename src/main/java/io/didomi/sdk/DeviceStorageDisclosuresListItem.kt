package io.didomi.sdk

/**
 * Data class used for displaying a device storage disclosure item
 */
internal data class DeviceStorageDisclosuresListItem(
    val id: Long,
    val title: String,
    val description: String
)
