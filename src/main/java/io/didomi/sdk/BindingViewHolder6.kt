/*
 * Wraps a ListItemBinding and adds nothing to the BindingViewHolder8 it extends.
 */
package io.didomi.sdk

internal class BindingViewHolder6(
    binding: ListItemBinding,
) : BindingViewHolder8(binding)
