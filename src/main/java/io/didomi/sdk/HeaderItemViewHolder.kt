/*
 * A view holder for header rows that adds nothing beyond the binding.
 */
package io.didomi.sdk

internal class HeaderItemViewHolder constructor(binding: HeaderItemBinding) :
    BindingViewHolder(binding)
