/*
 * Builds a RecyclerView holder from any view binding, using the binding's root as the item view;
 * the binding itself is not kept.
 */
package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView
import unnamed.ViewBinding

internal abstract class BindingViewHolder7<out B : ViewBinding>(
    binding: B
) : RecyclerView.ViewHolder(binding.root)
