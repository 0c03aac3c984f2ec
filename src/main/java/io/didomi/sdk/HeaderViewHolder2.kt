/*
 * Binds the vendors list header: title and description text styled from the theme, each hidden
 * when empty, and a themed user-info button that runs the caller's callback when clicked.
 */
package io.didomi.sdk

import android.view.View

internal class HeaderViewHolder(
    themeProvider: ThemeProvider,
    private val binding: VendorsHeaderBinding
) : ThemedViewHolder(themeProvider, binding) {

    fun bindHeader(element: ToggleItem.Header, userInfoCallback: () -> Unit) {
        super.bind(element)

        // Title
        binding.titleText.apply {
            sendFocusOnAction()
            applyTextStyle(this, TextStyle.PREFERENCES_TITLE, themeProvider)
            text = element.title
            // Visibility is read from the text just assigned, so it must come after that
            // assignment; a null or blank title collapses the view.
            visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
        }

        // Description
        binding.descriptionText.apply {
            applyTextStyle(this, TextStyle.PREFERENCES_DESCRIPTION, themeProvider)
            val description = element.description

            // A null description leaves the text null, and the next line then hides the view.
            text = description?.withListMargins(
                themeProvider.viewFactory.listTextTheme
            )
            visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
        }

        binding.userInfoButton.apply {
            // Accessibility
            applyAccessibility(
                accessibility = element.userInfoButtonAccessibility
            )
            applyButtonTheme(this, themeProvider.viewFactory.buttonTheme)

            // Listener
            setOnClickListener { userInfoCallback.invoke() }
            text = element.userInfoButtonLabel
        }

        itemView.resetAccessibilityDelegate()
    }
}
