/*
 * Binds a preferences header row, showing a styled title and description when their labels have
 * content. Each text view is set explicitly to visible or gone on every bind, so a recycled row
 * does not keep the previous item's state.
 */
package io.didomi.sdk

import android.view.View

internal class PreferenceHeaderViewHolder(
    private val binding: PreferenceHeaderBinding,
    themeProvider: ThemeProvider
) : ThemedViewHolder2(binding, themeProvider) {

    fun bind(data: PurposeDisplayCategoryHeader) {
        super.bind(data)

        binding.titleTextView.apply {
            // Blank labels, meaning empty or whitespace only, hide the view entirely and leave no
            // empty gap.
            if (data.titleLabel.isBlank()) {
                visibility = View.GONE
            } else {
                // The text style is applied before the text is set, and only for shown views.
                applyTextStyle(TextStyle.PREFERENCES_TITLE, themeProvider)
                text = data.titleLabel
                visibility = View.VISIBLE
            }
        }

        binding.descriptionTextView.apply {
            if (data.descriptionLabel.isBlank()) {
                visibility = View.GONE
            } else {
                applyTextStyle(TextStyle.PREFERENCES_DESCRIPTION, themeProvider)
                text = data.descriptionLabel
                visibility = View.VISIBLE
            }
        }

        // Runs after the content changes so that accessibility handling does not carry over from
        // an earlier binding.
        itemView.resetAccessibilityDelegate()
    }

    companion object
}
