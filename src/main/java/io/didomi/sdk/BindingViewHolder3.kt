package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView
import unnamed.ViewBinding as rr7

/**
 * Base [RecyclerView.ViewHolder] for view holders based on view bindings.
 */
abstract class BindingViewHolder3(binding: rr7) : BindingViewHolder(binding)
