/*
 * Wraps an ItemBinding in a view holder and adds nothing beyond BindingViewHolder8.
 */
package io.didomi.sdk

internal class ActionViewHolder(binding: ItemBinding) : BindingViewHolder8(binding)
