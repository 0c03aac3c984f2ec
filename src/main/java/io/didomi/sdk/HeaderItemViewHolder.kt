package io.didomi.sdk

/**
 * Adds no behavior of its own and only passes the binding to BindingViewHolder.
 */
class HeaderItemViewHolder constructor(binding: HeaderItemBinding) :
    BindingViewHolder<HeaderItemBinding>(binding)
