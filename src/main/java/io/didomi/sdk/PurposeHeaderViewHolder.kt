package io.didomi.sdk

/**
 * ViewHolder for purpose list header items.
 */
internal class PurposeHeaderViewHolder(
    binding: TvPurposeHeaderBinding
) : BaseViewHolder(binding)
