/*
 * Declares a view holder over a text-item binding that adds nothing to BindingViewHolder5.
 */
package io.didomi.sdk

internal class VendorDetailViewHolder(binding: TextItemBinding) : BindingViewHolder5(binding)
