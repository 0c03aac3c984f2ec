/*
 * A TV vendor screen section for the legitimate-interest data processing type. bindContent
 * inflates a switch layout from a view stub. The inflate listener fills secondaryCallback, which
 * the rest of bindContent then uses to show the label, status and accessibility data and to wire
 * click and key handling. A click flips the model's legitimate-interest state and refreshes the
 * status text and accessibility. Dependencies are injected in onAttach before the superclass runs.
 */
package io.didomi.sdk

import android.content.Context
import android.view.KeyEvent
import android.view.View

import androidx.core.view.isGone
import androidx.core.view.isVisible

import io.didomi.sdk.vendors.ctv.model.TVDataProcessingLegalType
import io.didomi.sdk.view.mobile.DidomiToggle

internal class TvDataProcessingItem : BaseTvVendorFragment() {

    companion object {}

    override fun getDataProcessingType(): TVDataProcessingLegalType {
        return TVDataProcessingLegalType.LEGINT
    }

    override fun clearText() {
        binding?.let { bindings ->
            if (bindings.root.context.isTouchExplorationEnabled) {
                bindings.textCtvVendorDataTitle.resetAccessibilityDelegate()
            } else {
                secondaryCallback?.root?.requestFocus()
            }
        }
    }

    override fun bindContent() {
        binding?.let { bindings ->
            bindings.stubCtvVendorDataSwitch?.apply {
                // Order matters: the listener and layout must be set before inflate(), because the
                // listener is what assigns the secondaryCallback used just below.
                setOnInflateListener { _, view -> onViewStubInflated(view) }
                layoutResource = R.layout.didomi_view_tv_item_switch
                inflate()
            }
        }

        // If secondaryCallback is still null here, this whole block is skipped and no click or key
        // handling is wired.
        secondaryCallback?.let { vendorDetailsListener ->
            vendorDetailsListener.textSwitchTvItemTitle.text = model.legIntLabel2
            vendorDetailsListener.textSwitchTvItemStatus.text = model.getPurposeStatusLabel(
                model.legIntToggleState.state == DidomiToggle.State.ENABLED
            )
            vendorDetailsListener.textSwitchTvItemSubtitle.isVisible = false
            vendorDetailsListener.root.apply {
                applyAccessibility(model.legIntToggleItem)
                setOnClickListener { onSwitchClicked(vendorDetailsListener, it) }
                setOnKeyListener { view, keyCode, keyEvent -> handleKey(view, keyCode, keyEvent) }
                alignConsentWidth(this)
            }
        }
    }

    override fun bindDescription() {
        binding?.textCtvVendorDataDescription?.text = model.essentialText
    }

    override fun bindButtons() {
        binding?.textCtvVendorDataLegalType?.text = model.legalTypeLabel.uppercase(model.locale)
    }

    /**
     * Called when the switch item is clicked, toggles the legitimate interest state.
     */
    private fun onSwitchClicked(vendorDetailsListener: VendorDetailsListener, view: View) {
        // The new state is the inverse of enabled: an enabled toggle becomes false, and any other
        // state becomes true.
        val newState = (model.legIntToggleState.state != DidomiToggle.State.ENABLED)

        model.setLegIntEnabled(newState)

        vendorDetailsListener.textSwitchTvItemStatus.text = model.getPurposeStatusLabel(newState)
        vendorDetailsListener.root.applyAccessibility(model.legIntToggleItem)
    }

    /**
     * Inflate of ViewStub completed
     */
    private fun onViewStubInflated(view: View) {
        secondaryCallback = VendorDetailsListener.bind(view)
    }

    /**
     * Consumes the left arrow key, and the right arrow key when the expand view is gone
     */
    private fun handleKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // Right is consumed only while the expand view is gone; with no binding, the key
                // passes through unconsumed.
                binding?.viewCtvVendorDataExpand?.isGone == true
            }
            else -> false
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach; if component is null, injection is skipped.
        Didomi.getInstance().component?.inject(this)
        super.onAttach(context)
    }
}
