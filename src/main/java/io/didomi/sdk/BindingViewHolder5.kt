package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView
import unnamed.ViewBinding

/**
 * Base ViewHolder built from a view binding.
 */
internal abstract class BindingViewHolder5(binding: ViewBinding) :
    RecyclerView.ViewHolder(binding.root)
