/*
 * Binds one row of the purposes list: a themed title that can start with an icon, an arrow tinted
 * with the contrast color, and either an essential label or a consent toggle. bindPurposeItem sets
 * up the layout, accessibility and row click, then calls bindToggle, which is public and can also
 * be called alone to refresh only the toggle. The toggle's callback is detached while its state is
 * set from the item and attached again afterwards, so the state assignment made here runs with no
 * callback attached.
 */
package io.didomi.sdk

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.View
import io.didomi.sdk.view.mobile.DidomiToggle

internal class PurposeItemViewHolder(
    private val binding: PurposeItemBinding,
    private val callbacks: PurposesAdapter.Callback,
    themeProvider: ThemeProvider
) : ThemedViewHolder2(binding, themeProvider) {
    fun bindPurposeItem(purposesListItem: PurposeDisplayItem, adapterPosition: Int) {
        super.bind(purposesListItem)

        val purposeIconId = purposesListItem.iconId

        // A positive iconId is decoded as a drawable resource; zero or below binds the plain
        // label.
        if (purposeIconId > 0) {
            // Display purpose icon inside its title:
            val iconBitmap = BitmapFactory.decodeResource(itemView.resources, purposeIconId)
            // The decoded bitmap is scaled to a square of this pixel size before it goes into the
            // span.
            val iconSize =
                itemView.resources.getDimensionPixelSize(R.dimen.didomi_purpose_item_icon_size)

            binding.titleText.apply {
                // Three leading spaces are added because the span below covers only index 0: the
                // icon replaces the first space and two spaces remain between icon and label.
                val text = "   ${purposesListItem.label}"
                val ss = SpannableString(text)
                applyTheme(themeProvider.viewFactory.primaryLinkStyle)
                ss.setSpan(
                    ImageSpan(
                        context,
                        Bitmap.createScaledBitmap(iconBitmap, iconSize, iconSize, false),
                        DynamicDrawableSpan.ALIGN_BOTTOM
                    ),
                    0,
                    1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setText(ss)
            }
        } else {
            // No icon to display:
            binding.titleText.apply {
                applyTheme(themeProvider.viewFactory.primaryLinkStyle)
                text = purposesListItem.label
            }
        }
        binding.arrowImage.setColorFilter(themeProvider.contrastColor)

        if (purposesListItem.isEssential) {
            binding.essentialTitleText.apply {
                applyTheme(themeProvider.viewFactory.secondaryStyle)
                text = purposesListItem.labelEssential
                visibility = View.VISIBLE
            }
            binding.consentToggle.apply {
                // Essential purposes have no toggle, and clearing its callback keeps a recycled
                // toggle from reporting changes for this row.
                visibility = View.GONE
                setCallback(null)
            }
        } else {
            binding.essentialTitleText.visibility = View.GONE
            binding.consentToggle.apply {
                setIsDarkTheme(themeProvider.isColorUnset)
                // Items with two states drop the middle state.
                hasMiddleState = !purposesListItem.hasTwoStates
                visibility = View.VISIBLE
            }
        }

        itemView.applyAccessibilityState(
            label = purposesListItem.accessibilityLabel,
            actionDescription = purposesListItem.accessibilityActionDescription,
            collectionItemPosition = adapterPosition,
            customClassName = AccessibilityWidgetType.BUTTON
        )

        itemView.setOnClickListener {
            callbacks.onItemClicked(purposesListItem.type, purposesListItem.dataId)
        }
        bindToggle(purposesListItem)
    }

    fun bindToggle(purposesListItem: PurposeDisplayItem) {
        // Essential rows hid the toggle in bindPurposeItem, so there is nothing to update here.
        if (purposesListItem.isEssential) {
            return
        }

        // Indexed by state ordinal, so the description list needs an entry for every
        // DidomiToggle.State value; the entry is read from the item's current state.
        val previousState = purposesListItem.accessibilityStateDescription[purposesListItem.state.ordinal]
        binding.consentToggle.apply {
            // Stop reporting state changes:
            setCallback(null)
            if (state != purposesListItem.state) {
                // Do not animate the change of state during first display
                animate = false
                // Switch to match the new state
                state = purposesListItem.state
                // and re-enable animation after a short delay
                // so that subsequent changes will be animated
                post { animate = true }
            }
            applyAccessibilityState(
                label = purposesListItem.label,
                actionDescription = purposesListItem.accessibilityStateActionDescription[purposesListItem.state.ordinal],
                stateDescription = previousState,
                announceState = purposesListItem.accessibilityAnnounceState
            )
            // The announce flag is used once, so later rebinds of the same item do not announce
            // the state again.
            if (purposesListItem.accessibilityAnnounceState) {
                purposesListItem.accessibilityAnnounceState = false
            }
            // Report any changes from now on
            setCallback(object : DidomiToggle.StateChangeListener {
                override fun onStateChanged(toggle: DidomiToggle, state: DidomiToggle.State) {
                    callbacks.onItemToggled(purposesListItem.type, purposesListItem.dataId, state)
                }
            })
        }
    }

    companion object
}
