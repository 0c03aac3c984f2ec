/*
 * Passes a HeaderItemBinding straight to DetailItemViewHolder and adds no behavior of its own.
 */
package io.didomi.sdk

internal class DetailItemHeaderViewHolder(
    binding: HeaderItemBinding
) : DetailItemViewHolder(binding)
