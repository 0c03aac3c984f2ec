/*
 * Binds a list row that shows a themed title and, the first time the row is bound, one themed
 * button for each entry in the data. Tapping a button passes that entry's type to the adapter
 * callback.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton

internal class ButtonsViewHolder(
    private val binding: ButtonsBinding,
    private val callback: PurposesAdapter.Callback,
    themeProvider: ThemeProvider
) : ThemedViewHolder2(binding, themeProvider) {

    fun bind(data: ButtonsData) {
        super.bind(data)

        binding.buttonsTitleTextview.apply {
            applyTheme(themeProvider.viewFactory.primaryStyle)
            text = data.getTitle()
        }

        // Before any buttons are added, the root is expected to hold only the title. Once buttons
        // exist, later binds leave them as they are, so their labels and enabled state are not
        // taken from the new data.
        if (binding.root.childCount <= 1) {
            // buttons haven't been set yet, add them
            data.getButtons().forEach { buttonItem ->
                val inflater = LayoutInflater.from(itemView.context)
                val buttonItemBinding =
                    ButtonItemBinding.inflate(inflater, binding.root, true)
                buttonItemBinding.root.apply {
                    applyTheme(themeProvider.viewFactory.primaryButtonStyle)
                    text = buttonItem.getLabel()
                    setOnClickListener {
                        this.importantForAccessibility =
                            View.IMPORTANT_FOR_ACCESSIBILITY_YES
                        callback.onDataProcessingClicked(buttonItem.getType())
                    }
                }
                buttonItemBinding.root.isEnabled = data.isEnabled()
            }
        }
    }

    companion object
}
