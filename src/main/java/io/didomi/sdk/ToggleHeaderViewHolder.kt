package io.didomi.sdk

/**
 * Only fixes the binding type; the footer has nothing to bind.
 */
internal class ToggleHeaderViewHolder(binding: ToggleHeaderBinding) : BaseViewHolder(binding)
