/*
 * View holder around an EmptyItemBinding, adding no behaviour of its own.
 */
package io.didomi.sdk

internal class EmptyViewHolder(binding: EmptyItemBinding) : BindingViewHolder7<EmptyItemBinding>(binding)
