/*
 * Base RecyclerView holder whose item view is the given binding's root.
 */
package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView
import unnamed.ViewBinding

internal abstract class AbstractBindingViewHolder(binding: ViewBinding) :
    RecyclerView.ViewHolder(binding.root)
