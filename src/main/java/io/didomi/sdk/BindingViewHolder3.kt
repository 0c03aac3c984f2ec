package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView
import unnamed.ViewBinding

/**
 * Base [RecyclerView.ViewHolder] for view holders based on view bindings.
 */
abstract class BindingViewHolder3(binding: ViewBinding) : BindingViewHolder(binding)
