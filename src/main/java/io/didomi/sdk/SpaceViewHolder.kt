package io.didomi.sdk

import unnamed.ViewBinding

/**
 * An empty spacing row (list header or footer) of the TV purpose lists.
 */
internal class SpaceViewHolder(binding: ViewBinding) : BindingViewHolder5(binding)
