package io.didomi.sdk

// ----------------------------------------------------------
// Header ViewHolder
// ----------------------------------------------------------

internal class TvVendorsListViewHolder(
    binding: TvVendorHeaderBinding
) : BaseBindingViewHolder(binding)
