/*
 * Base RecyclerView holder that takes its item view from a ViewBinding's root.
 */
package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView
import unnamed.ViewBinding

internal abstract class BaseBindingViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
