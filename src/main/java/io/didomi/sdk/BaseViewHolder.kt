package io.didomi.sdk

import unnamed.ViewBinding as rr7

/**
 * Base class for view holders built from a view binding
 */
internal abstract class BaseViewHolder(binding: rr7) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root)
