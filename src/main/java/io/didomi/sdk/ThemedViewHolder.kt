package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView
import unnamed.ViewBinding

/**
 * A view holder that can change the style according to the theme
 */
internal abstract class ThemedViewHolder(val themeProvider: ThemeProvider, binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {

    var selected: Boolean = false
        private set

    fun bind(data: ToggleItem) {
        // selected mirrors isSelectable, not a user choice.
        this.selected = data.isSelectable
    }

    val isVisibleOnScreen: Boolean get() {
        // The view counts as visible while y is below 70% of its own height, e.g. height 100
        // requires y < 70.
        return itemView.y < itemView.height * 0.7
    }
}
