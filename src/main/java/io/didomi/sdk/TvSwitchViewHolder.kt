package io.didomi.sdk

/**
 * Adds nothing to the base holder; it only fixes the binding type to HeaderItemBinding.
 */
internal class TvSwitchViewHolder(binding: HeaderItemBinding) :
    BaseBindingViewHolder(binding)
