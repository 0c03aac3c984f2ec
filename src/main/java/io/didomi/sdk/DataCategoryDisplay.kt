/*
 * Pairs a data category title with its description for display.
 */
package io.didomi.sdk

internal data class DataCategoryDisplay(
    val title: String,
    val description: String
)
