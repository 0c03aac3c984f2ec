/*
 * Binds a bulk on/off row: a themed label, a DidomiToggle showing the item's state, and
 * accessibility text picked by that state's ordinal. bind detaches the listener and turns off
 * animation while it sets the state, so rebinding a recycled row neither fires the callback nor
 * animates. It then reattaches the listener and re-enables animation on a later frame.
 * updateDescription announces the text for a given state, and getNextState reports the state the
 * toggle would move to next.
 */
package io.didomi.sdk

import io.didomi.sdk.view.mobile.DidomiToggle

internal class ToggleViewHolder(themeProvider: ThemeProvider,
                       private val binding: VendorsBulkActionBinding) : ThemedViewHolder(themeProvider, binding) {
    init {
        itemView.setBackgroundColor(themeProvider.backgroundColor)
    }

    fun bind(data: ToggleItem.Bulk, toggleCallback: DidomiToggle.StateChangeListener) {
        super.bind(data)
        with(binding.bulkActionText) {
            applyTheme(this, themeProvider.viewFactory.textTheme)
            text = data.title
        }

        with(binding.bulkActionToggle) {
            // Clear the callback to ignore events while the toggle is updated
            setCallback(null)

            // Apply theme
            setIsDarkTheme(themeProvider.isColorUnset)

            // Disable animation, then set state
            animate = false
            // The state is set while no callback is attached, and hasMiddleState is applied after
            // it.
            state = data.state
            hasMiddleState = data.hasMiddleState

            // Set a static listener callback
            setCallback(toggleCallback)

            // Enable animation after the end of the toggle handler
            post { animate = true }
        }

        // Both description arrays are indexed by state ordinal, so each must hold an entry for
        // every toggle state.
        ViewAccessibility.apply(
            itemView,
            data.accessibilityLabel,
            data.accessibilityStateDescription[data.state.ordinal],
            data.accessibilityActionDescription[data.state.ordinal],
            hint = null,
            role = AccessibilityRole.SWITCH
        )
    }

    fun updateDescription(data: ToggleItem.Bulk, state: DidomiToggle.State) {
        // Falls back to accessibilityLabel; nothing is announced when both are null.
        val announceLabel = data.accessibilityAnnounceStateLabel ?: data.accessibilityLabel
        announceLabel?.let {
            val actionDesc = data.accessibilityActionDescription
            ViewAccessibility.announceForAccessibility(itemView, it, actionDesc[state.ordinal])
        }
    }

    fun getNextState(): DidomiToggle.State {
        return binding.bulkActionToggle.state.nextState(true)
    }
}
