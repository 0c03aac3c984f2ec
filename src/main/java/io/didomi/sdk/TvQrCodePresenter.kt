/*
 * Fills the views of a QrCodeFragment from the injected vendor-details model: a bitmap sized by a
 * dimension resource, plus a link label and description text. Each hook does nothing when the
 * binding is null.
 */
package io.didomi.sdk

import android.content.Context
import javax.inject.Inject

internal class TvQrCodePresenter : QrCodeFragment() {

    @Inject
    lateinit var model: TvVendorDetailsViewModel

    override fun isSdkInitialized(): Boolean {
        return ::model.isInitialized
    }

    override fun setupListeners() {

        val qrCode = binding?.qrCode ?: return
        val size = qrCode.resources.getDimensionPixelSize(R.dimen.didomi_tv_preferences_qr_code_size)
        val bitmap = model.getLegIntLogo(size)
        qrCode.setImageBitmap(bitmap)
    }

    override fun loadData() {
        val descriptionView = binding?.externalLinkDescription ?: return
        descriptionView.text = model.getLegIntLinkDescription()
    }

    override fun initViews() {
        val labelView = binding?.privacyPolicyLabel ?: return
        labelView.text = model.getLegIntLinkLabel()
    }

    override fun onAttach(context: Context) {
        // When the component is null, the model stays uninitialized, which isSdkInitialized
        // reports as false.
        Didomi.getInstance().component?.inject(this)
        super.onAttach(context)
    }

    companion object
}
