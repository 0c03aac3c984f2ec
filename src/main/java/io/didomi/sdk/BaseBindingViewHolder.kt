package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView
import unnamed.ViewBinding as rr7

/**
 * The item view is the binding's root view.
 */
internal abstract class BaseBindingViewHolder(binding: rr7) : RecyclerView.ViewHolder(binding.root)
