/*
 * Fills the QR code fragment's hooks with data from the injected TvVendorDetailsViewModel: the QR
 * bitmap, the link description and the title. Injection runs in onAttach before super, and
 * isSdkInitialized reports whether it succeeded.
 */
package io.didomi.sdk

import android.content.Context
import javax.inject.Inject

internal class TvQrCodeFragment : QrCodeFragment() {

    @Inject
    internal lateinit var model: TvVendorDetailsViewModel

    override fun isSdkInitialized(): Boolean =
        this::model.isInitialized

    override fun onAttach(context: Context) {
        Didomi.getInstance().component?.inject(this)
        super.onAttach(context)
    }

    override fun setupListeners() {
        binding?.qrCode?.let {
            // The size is a pixel value taken from a dimension resource, so the bitmap scales with
            // screen density.
            val size = it.resources.getDimensionPixelSize(R.dimen.didomi_tv_preferences_qr_code_size)
            it.setImageBitmap(model.getPrivacyPolicyLogo(size))
        }
    }

    override fun loadData() {
        binding?.externalLinkDescription?.text = model.privacyPolicyLinkDescription
    }

    override fun initViews() {
        binding?.privacyPolicyLabel?.text = model.privacyPolicyTitle
    }

    companion object
}
