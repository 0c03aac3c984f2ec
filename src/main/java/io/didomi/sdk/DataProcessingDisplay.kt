/*
 * Label for one data processing, with optional retention-time parts.
 */
package io.didomi.sdk

data class DataProcessingDisplay(
    val label: String,
    val retentionTimeLabel: String? = null,
    val retentionTimePrefix: String? = null
)
