package io.didomi.sdk

/**
 * A [BindingViewHolder4] class for the different header items in a [RecyclerView]
 */
internal class HeaderViewHolder(binding: HeaderItemBinding) : BindingViewHolder4(binding)
