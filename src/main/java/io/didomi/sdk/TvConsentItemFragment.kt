/*
 * A TV detail fragment for a vendor's consent switch. bindContent inflates the switch stub, and
 * the stub's inflate listener stores the new binding in callback. bindContent then fills the
 * labels and wires click and key handling on that view. Toggling flips the model's consent and
 * refreshes the status label and the accessibility description.
 */
package io.didomi.sdk

import android.content.Context
import android.view.KeyEvent
import android.view.View
import io.didomi.sdk.vendors.ctv.model.TVDataProcessingLegalType
import io.didomi.sdk.view.mobile.DidomiToggle

internal class TvConsentItemFragment : BaseTvVendorFragment() {

    /**
     * With touch exploration on, the title's accessibility delegate is reset; otherwise focus
     * moves to the switch row, if that row has been inflated.
     */
    override fun clearText() {
        binding?.run {
            if (root.context.isTouchExplorationEnabled) {
                textCtvVendorDataTitle.resetAccessibilityDelegate()
            } else {
                callback?.root?.requestFocus()
            }
        }
    }

    override fun getDataProcessingType() = TVDataProcessingLegalType.CONSENT

    /**
     * Dependencies are injected before the base onAttach runs; when the component is null, nothing
     * is injected.
     */
    override fun onAttach(context: Context) {
        Didomi.getInstance().component?.inject(this)
        super.onAttach(context)
    }

    override fun bindContent() {
        // The listener and layout must be set before inflate(). inflate() calls the listener, so
        // callback is set before the block below reads it.
        binding?.stubCtvVendorDataSwitch?.let {
            it.setOnInflateListener { _, inflated ->
                onStubInflated(inflated)
            }
            it.setLayoutResource(R.layout.didomi_view_tv_item_switch)
            it.inflate()
        }

        callback?.run {
            textSwitchTvItemTitle.text = model.consentLabel
            textSwitchTvItemStatus.text =
                model.getPurposeStatusLabel(model.consentToggle.state == DidomiToggle.State.ENABLED)
            textSwitchTvItemSubtitle.visibility = View.GONE
            root.applyAccessibility(model.consentContentDescription)
            root.setOnClickListener {
                onToggleClicked(this)
            }
            root.setOnKeyListener { _, keyCode, event ->
                onKeyPressed(keyCode, event)
            }
            alignConsentWidth(root)
        }
    }

    /**
     * Left is always consumed. Right is consumed only while the details view is hidden, so focus
     * cannot move right at that time.
     */
    private fun onKeyPressed(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> true
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                binding?.viewCtvVendorDataDetails?.visibility == View.GONE
            }
            else -> false
        }
    }

    private fun onStubInflated(inflated: View) {
        callback = VendorDetailsListener.bind(inflated)
    }

    private fun onToggleClicked(binding: VendorDetailsListener) {
        // Holds the current state, not the new one. For example, ENABLED gives true, so consent is
        // set to false and the status label shows the disabled text.
        val newValue = model.consentToggle.state == DidomiToggle.State.ENABLED
        model.setConsentEnabled(!newValue)
        binding.textSwitchTvItemStatus.text = model.getPurposeStatusLabel(!newValue)
        binding.root.applyAccessibility(model.consentContentDescription)
    }

    override fun bindDescription() {
        (binding?.textCtvVendorDataDescription)?.let {
            it.text = model.legIntText
        }
    }

    override fun bindButtons() {
        (binding?.textCtvVendorDataSection)?.let {
            // Uppercased using the model's locale.
            it.text = model.consentSectionTitle.uppercase(model.locale)
        }
    }

    companion object
}
