/*
 * Vendor screen for the REQUIRED data-processing legal type. It shows no content, puts
 * model.enabledVendorsSet in the description, and shows the disable-buttons label uppercased with
 * the model's locale.
 */
package io.didomi.sdk

import android.content.Context
import io.didomi.sdk.vendors.ctv.model.TVDataProcessingLegalType

internal class TvLegalTypeView : BaseTvVendorFragment() {

    override fun getDataProcessingType(): TVDataProcessingLegalType =
        TVDataProcessingLegalType.REQUIRED

    override fun bindContent() {
        //no-op no content to display
    }

    override fun bindDescription() {
        binding?.run {
            textCtvVendorDataDescription.text = model.enabledVendorsSet
        }
    }

    override fun bindButtons() {
        binding?.run {
            textCtvVendorDataSection.text = model.disableButtonsLabel.uppercase(model.locale)
        }
    }

    override fun onAttach(context: Context) {
        // Injected before super.onAttach, as in the other fragments here.
        Didomi.getInstance().component?.inject(this)
        super.onAttach(context)
    }
}
