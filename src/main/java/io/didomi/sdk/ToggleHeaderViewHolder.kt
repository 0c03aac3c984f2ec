package io.didomi.sdk

/**
 * Only fixes the binding type; all behavior comes from HeaderViewHolder.
 */
internal class ToggleHeaderViewHolder(binding: ToggleHeaderBinding) : HeaderViewHolder(binding)
