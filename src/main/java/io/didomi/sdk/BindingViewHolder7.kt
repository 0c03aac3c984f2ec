package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * binding.root becomes itemView. The binding itself is not kept as a property.
 */
internal abstract class BindingViewHolder<out B : ViewBinding>(
    binding: B
) : RecyclerView.ViewHolder(binding.root)
