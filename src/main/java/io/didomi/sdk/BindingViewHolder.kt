/*
 * Base RecyclerView view holder whose item view is the given binding's root view.
 */
package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView
import unnamed.ViewBinding

abstract class BindingViewHolder(binding: ViewBinding) :
    RecyclerView.ViewHolder(binding.root)
