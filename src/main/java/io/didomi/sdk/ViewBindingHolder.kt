/*
 * Base RecyclerView view holder whose item view is the root of the given binding.
 */
package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView
import unnamed.ViewBinding

internal abstract class ViewBindingHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
