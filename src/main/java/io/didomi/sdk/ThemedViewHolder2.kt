/*
 * Base RecyclerView holder that keeps the theme provider and, on each bind, records whether the
 * item is visible.
 */
package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView
import unnamed.ViewBinding

internal abstract class ThemedViewHolder2(
    binding: ViewBinding,
    val themeProvider: ThemeProvider
) : RecyclerView.ViewHolder(binding.root) {

    var isEnabled = false
        private set

    fun bind(data: ListItem) {
        isEnabled = data.isVisible
    }
}
