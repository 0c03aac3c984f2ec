/*
 * View holder around a TvPurposeDividerBinding, adding no behaviour of its own.
 */
package io.didomi.sdk

internal class SimpleTextViewHolder(binding: TvPurposeDividerBinding) : BaseViewHolder(binding)
