/*
 * Binds one vendor row: its title, an optional detail icon, an optional consent toggle, and the
 * accessibility data for the toggle and the row. The detailed info is built by the callback only
 * on first bind and cached on the item, so later binds reuse it. During bind the toggle's listener
 * is removed while its state is set and attached again afterwards. Click handling is installed
 * separately, through bindClickListener or bindDetailClickListener, and refreshClickable adjusts
 * the toggle when isVisibleOnScreen changes.
 */
package io.didomi.sdk

import android.view.View
import io.didomi.sdk.view.mobile.DidomiToggle
import io.didomi.sdk.ToggleItem.Vendor as VendorItem

internal class VendorViewHolder2(
    themeProvider: ThemeProvider,
    private val binding: VendorItemBinding
) : ThemedViewHolder(themeProvider, binding) {
    fun bind(
        vendor: VendorItem,
        toggleCallback: DidomiToggle.StateChangeListener,
        detailedInfoCallback: () -> VendorItem.DetailedInfo
    ) {
        super.bind(vendor)
        // The callback runs only when detailedInfo is null, and its result is stored on the item
        // for later binds.
        val info = vendor.detailedInfo ?: detailedInfoCallback().also { vendor.detailedInfo = it }

        if (vendor.canShowDetails) {
            binding.imageVendorItem.setColorFilter(themeProvider.contrastColor)
            binding.imageVendorItem.visibility = View.VISIBLE
        } else {
            binding.imageVendorItem.visibility = View.GONE
        }

        binding.textVendorItem.also { textView -> ViewTheme.applyTheme(textView, themeProvider.viewFactory.titleStyle()) }.text = info.title

        binding.toggleVendorItem.apply {
            animate = false
            // With the callback removed, assigning state below does not reach toggleCallback; it
            // is attached again only after setup.
            setCallback(null)
            // A null state hides the toggle entirely, and none of the other toggle setup runs.
            if (info.state == null) {
                visibility = View.GONE
            } else {
                hasMiddleState = info.hasMiddleState
                state = info.state!!
                // The accessibility descriptions are looked up by the state's ordinal, so each
                // list needs one entry for every State value.
                setupAccessibility(
                    info.accessibilityTitle,
                    vendor.accessibilityStateActionDescription.get(state.ordinal),
                    vendor.accessibilityStateDescription.get(state.ordinal),
                    position = vendor.position
                )
                setIsDarkTheme(themeProvider.isColorUnset)
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                visibility = View.VISIBLE
                setCallback(toggleCallback)
                // Posting this keeps the state set during this bind from animating, and enables
                // animation for later user changes.
                post { animate = true }
            }
        }

        // The row is announced as a button only when details can be opened; otherwise no widget
        // type is given.
        itemView.setupAccessibility(
            info.accessibilityTitle,
            vendor.accessibilityActionDescription,
            position = vendor.position,
            widgetType = if (vendor.canShowDetails) AccessibilityWidgetType.BUTTON else null
        )
    }

    fun bindClickListener(data: VendorItem, callback: VendorListAdapter.Callback) {
        itemView.setOnClickListener {
            // When isVisibleOnScreen is true, a row click reports a bulk toggle change instead of
            // opening details.
            if (isVisibleOnScreen) {
                callback.onVendorBulkToggleChanged()
            } else if (data.canShowDetails) {
                callback.onVendorDetailsClicked(data.vendor)
            }
        }
    }

    fun refreshClickable() {
        // The toggle is not clickable while isVisibleOnScreen is true.
        binding.toggleVendorItem.isClickable = !isVisibleOnScreen
    }

    /**
     * Only the row's accessibility state text changes here; the title is null when detailedInfo
     * was never built.
     */
    fun updateToggleState(vendor: VendorItem, state: DidomiToggle.State) {
        itemView.updateAccessibilityState(
            vendor.detailedInfo?.accessibilityTitle,
            vendor.accessibilityStateDescription.get(state.ordinal)
        )
    }

    fun bindDetailClickListener(data: VendorItem, callback: VendorListAdapter.Callback) {
        // Rows that cannot show details get no listener and are not clickable, so a recycled row
        // keeps no stale handler.
        if (data.canShowDetails) {
            itemView.setOnClickListener { callback.onVendorDetailsClicked(data.vendor) }
            itemView.isClickable = true
        } else {
            itemView.setOnClickListener(null)
            itemView.isClickable = false
        }
    }
}
