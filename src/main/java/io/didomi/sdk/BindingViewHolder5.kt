package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView
import unnamed.ViewBinding as rr7

/**
 * Base ViewHolder built from a view binding.
 */
internal abstract class BindingViewHolder5(binding: rr7) :
    RecyclerView.ViewHolder(binding.root)
