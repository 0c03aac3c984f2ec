/*
 * Binds an SDK storage disclosure item as a button in the theme's secondary style. The item
 * supplies the label and accessibility state, and a click asks the purposes callback to open
 * purpose details.
 */
package io.didomi.sdk

internal class ActionButtonViewHolder(
    private val binding: SdkStorageBinding,
    private val callback: PurposesAdapter.Callback,
    themeProvider: ThemeProvider
) : ThemedViewHolder2(binding, themeProvider) {

    fun bind(data: PurposeDisplaySdkStorageDisclosure) {
        super.bind(data)

        binding.root.apply {
            applyAccessibilityState(data.label, data.accessibilityLabel)
            ButtonStyler.style(this, themeProvider.viewFactory.secondaryButtonStyle)
            text = data.label
            setOnClickListener { callback.onPurposeDetailsClicked() }
        }
    }

    companion object
}
