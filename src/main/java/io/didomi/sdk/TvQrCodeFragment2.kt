/*
 * TV QR-code screen that fills the QR image, external link description and privacy policy label
 * from an injected ConsentNoticeViewModel.
 */
package io.didomi.sdk

import android.content.Context
import javax.inject.Inject

internal class TvQrCodeFragment2 : QrCodeFragment() {

    @Inject
    lateinit var model: ConsentNoticeViewModel

    override fun isSdkInitialized(): Boolean {
        // Reports true only once injection in onAttach has set model.
        return this::model.isInitialized
    }

    override fun setupListeners() {
        binding?.qrCode?.let {
            // The bitmap size comes from the TV QR-code dimension resource, in pixels.
            val size = it.resources.getDimensionPixelSize(R.dimen.didomi_tv_preferences_qr_code_size)
            it.setImageBitmap(model.getLogoBitmap(size))
        }
    }

    override fun loadData() {
        binding?.externalLinkDescription?.let {
            it.text = model.getExternalLinkDescription()
        }
    }

    override fun initViews() {
        binding?.privacyPolicyLabel?.let {
            it.text = model.getPrivacyPolicyLabel2()
        }
    }

    override fun onAttach(context: Context) {
        // Injects before super.onAttach; if the component is null, model stays uninitialized.
        Didomi.getInstance().component?.inject(this)
        super.onAttach(context)
    }
}
