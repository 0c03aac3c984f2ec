/*
 * View holder for the TV purpose detail header row; it has no binding logic of its own.
 */
package io.didomi.sdk

internal class SectionViewHolder(binding: TvPurposeDetailHeaderBinding) : BaseViewHolder(binding)
