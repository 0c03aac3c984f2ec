/*
 * Binds a text item to a themed button, giving it secondary-button style and matching
 * accessibility label and action.
 */
package io.didomi.sdk

internal class ButtonViewHolder(
    private val binding: ButtonBinding,
    themeProvider: ThemeProvider,
) : ThemedViewHolder2(binding, themeProvider) {

    fun bind(data: TextProvider2) {
        // The themed base binding runs first, so the style and text set below take precedence.
        super.bind(data)
        with(binding.root) {
            applyAccessibilityState(label = data.text, actionDescription = data.text)
            ButtonStyler.applyStyle(this, themeProvider.viewFactory.secondaryButtonStyle)
            text = data.text
        }
    }

    companion object {
    }
}
