/*
 * Fills the QR-code screen from TvVendorDetailsViewModel with the external link description, the
 * transparency title as the privacy label, and a logo bitmap sized to the QR box dimension. The
 * model is injected on attach, and isSdkInitialized reports whether that happened. Each step
 * returns early when binding is null.
 */
package io.didomi.sdk

import android.content.Context
import javax.inject.Inject

internal class TvQrCodeFragment3 : QrCodeFragment() {

    @Inject
    lateinit var model: TvVendorDetailsViewModel

    companion object {}

    override fun isSdkInitialized() = ::model.isInitialized

    override fun onAttach(context: Context) {
        Didomi.getInstance().component?.inject(this)
        super.onAttach(context)
    }

    override fun loadData() {
        val b = binding ?: return
        b.externalLinkDescription.text = model.getExternalLinkDescription()
    }

    override fun initViews() {
        val b = binding ?: return
        b.privacyPolicyLabel.text = model.getIabTransparencyTitle()
    }

    override fun setupListeners() {
        val b = binding ?: return
        val boxDimens =
            b.qrCode.resources.getDimensionPixelSize(R.dimen.didomi_tv_preferences_qr_code_size)
        b.qrCode.setImageBitmap(model.getLogo(boxDimens))
    }
}
