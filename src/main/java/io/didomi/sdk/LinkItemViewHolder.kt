/*
 * A link row holder on a header binding, adding nothing to its base class.
 */
package io.didomi.sdk

internal class LinkItemViewHolder(
    binding: HeaderItemBinding,
) : BaseLinkItemViewHolder(binding)
