/*
 * A text row holder on a header binding, adding nothing to its base class.
 */
package io.didomi.sdk

internal class TextItemViewHolder(
    binding: HeaderItemBinding,
) : BaseTextItemViewHolder(binding)
