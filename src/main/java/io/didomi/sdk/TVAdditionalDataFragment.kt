/*
 * Fills a TV vendor panel for the additional data-processing type. The description gets the
 * model's consent text, and the section header gets the label upper-cased in the model's locale.
 * No content rows are added.
 */
package io.didomi.sdk

import android.content.Context
import io.didomi.sdk.vendors.ctv.model.TVDataProcessingLegalType

internal class TVAdditionalDataFragment : BaseTvVendorFragment() {

    companion object {}

    override fun getDataProcessingType() = TVDataProcessingLegalType.ADDITIONAL

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected fields are set before later
        // lifecycle steps use them.
        Didomi.getInstance().component?.inject(this)
        super.onAttach(context)
    }

    override fun bindDescription() {
        binding?.textCtvVendorDataDescription?.text = model.getConsentText()
    }

    override fun bindButtons() {
        binding?.textCtvVendorDataSection?.text = model.getLabel().uppercase(model.getLocale())
    }

    override fun bindContent() {}
}
