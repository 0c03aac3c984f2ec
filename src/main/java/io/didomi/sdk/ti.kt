package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView
import unnamed.ViewBinding as rr7

/**
 * Item view is the binding's root; the binding itself is not kept as a property.
 */
abstract class BindingViewHolder(binding: rr7) :
    RecyclerView.ViewHolder(binding.root)
