/*
 * Reuses PurposeVendorsViewHolder unchanged for the header layout binding.
 */
package io.didomi.sdk

class PurposeVendorsHeaderViewHolder(binding: TvPurposeVendorsHeaderBinding) : PurposeVendorsViewHolder(binding)
