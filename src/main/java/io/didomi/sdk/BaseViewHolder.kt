package io.didomi.sdk

import unnamed.ViewBinding

/**
 * Base class for view holders built from a view binding
 */
internal abstract class BaseViewHolder(binding: ViewBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root)
