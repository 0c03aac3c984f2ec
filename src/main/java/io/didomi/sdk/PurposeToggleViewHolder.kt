/*
 * Binds one bulk purpose row: a themed title plus an optional toggle whose changes go to
 * PurposesAdapter.Callback.onBulkActionToggled. bindPurpose sets up the whole row once, and
 * bindBulkToggle can be called again alone to push a new state into the toggle and refresh its
 * accessibility state.
 */
package io.didomi.sdk

import android.view.View
import io.didomi.sdk.view.mobile.DidomiToggle

internal class PurposeToggleViewHolder(
    private val binding: PurposeToggleBinding,
    private val callbacks: PurposesAdapter.Callback,
    themeProvider: ThemeProvider
) : ThemedViewHolder2(binding, themeProvider) {

    fun bindPurpose(data: PurposeBulkItem) {
        super.bind(data)

        // Title
        with(binding.titleText) {
            applyTheme(themeProvider.viewFactory.primaryLinkStyle)
            text = data.label
        }

        // If necessary, hide the toggle
        if (data.shouldHideToggle) {
            // Clearing the click and long-click actions keeps a recycled row from keeping the
            // handlers of a purpose that had a toggle.
            binding.switchHolderPurposeBulk.visibility = View.GONE
            itemView.setOnClickListener(null)
            itemView.removeLongClickAction()
            return
        }

        // Toggle
        binding.switchHolderPurposeBulk.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        binding.switchHolderPurposeBulk.setIsDarkTheme(themeProvider.isColorUnset)
        itemView.setOnClickListener { binding.switchHolderPurposeBulk.toggleState() }

        bindBulkToggle(data)
    }

    fun bindBulkToggle(data: PurposeBulkItem) {
        if (data.shouldHideToggle) {
            return
        }

        binding.switchHolderPurposeBulk.apply {
            // Remove any listener before changing the state
            setCallback(null)

            // When state changes, update the toggle without animation
            if (this.state != data.state) {
                animate = false
                state = data.state
                // Animation is turned back on only after the next frame, so this jump shows
                // without animation and later user taps animate.
                post { animate = true }
            }

            // Set a new listener
            visibility = View.VISIBLE
            setCallback(object : DidomiToggle.StateChangeListener {
                override fun onStateChanged(toggle: DidomiToggle, state: DidomiToggle.State) {
                    callbacks.onBulkActionToggled(state)
                }
            })
        }

        // Accessibility
        val stateIndex = data.state.ordinal
        // The state ordinal indexes both description arrays, so they need one entry per toggle
        // state, in enum order.
        itemView.applyAccessibilityState(
            data.accessibilityLabel,
            data.accessibilityStateActionDescription[stateIndex],
            data.accessibilityStateDescription[stateIndex],
            data.accessibilityAnnounceState,
            data.accessibilityAnnounceStateLabel,
            customClassName = AccessibilityWidgetType.SWITCH
        )
        // The flag is consumed, so the state is announced once and not on every later rebind.
        if (data.accessibilityAnnounceState) {
            // Reset the flag to false after the announcement
            data.accessibilityAnnounceState = false
        }
    }

    companion object
}
