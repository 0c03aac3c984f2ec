/*
 * Adds nothing to BindingViewHolder3 beyond fixing its binding type to a detail item.
 */
package io.didomi.sdk

internal class DetailViewHolder(binding: DetailItemBinding) : BindingViewHolder3(binding)
