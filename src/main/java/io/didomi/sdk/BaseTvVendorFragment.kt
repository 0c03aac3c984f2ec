package io.didomi.sdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import io.didomi.sdk.vendors.ctv.model.TVDataProcessingLegalType
import javax.inject.Inject

internal abstract class BaseTvVendorFragment : Fragment(), Refreshable {

    /**
     * Gets the DataProcessing type of the provided fragment.
     */
    abstract fun getDataProcessingType(): TVDataProcessingLegalType

    /**
     * Binds the description.
     */
    abstract fun bindDescription()

    /**
     * Binds the content of the fragment.
     */
    abstract fun bindContent()

    /**
     * Binds the buttons.
     */
    abstract fun bindButtons()

    /**
     * If injection has not happened, onViewCreated skips all binding instead of failing on this
     * lateinit.
     */
    @Inject
    internal lateinit var model: TvVendorDetailsViewModel

    var callback: VendorDetailsListener? = null
    var secondaryCallback: VendorDetailsListener? = null

    /**
     * Null outside the view lifecycle; every access uses a safe call, so calls made then do
     * nothing.
     */
    var binding: TvVendorDetailsBinding? = null
        private set

    /**
     * Shows the additional information screen.
     */
    private fun showVendorAdditionalInfo() {
        requireActivity().let { activity ->
            val transaction = activity.supportFragmentManager.beginTransaction()
            // The first two animations play when the screen opens; the last two play when the back
            // stack is popped.
            transaction.setCustomAnimations(
                R.anim.didomi_enter_from_right,
                R.anim.didomi_fade_out,
                R.anim.didomi_fade_in,
                R.anim.didomi_exit_to_right_alpha
            )
            transaction.replace(
                R.id.container_ctv_preferences_secondary,
                TvPreferencesFragment2.newInstance(getDataProcessingType()))
            // The back stack entry lets back return to this vendor screen.
            transaction.addToBackStack("io.didomi.dialog.TV_VENDOR_ADDITIONAL_INFO_FRAGMENT")
            transaction.commit()
        }
    }

    /**
     * Shows or hides the IABTag depending if vendor has IAB transparency.
     */
    private fun updateTagVisibility() {
        binding?.tagView?.run {
            visibility = if (model.hasIabTransparency()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Sets the width of the consentView and readMoreButton layouts.
     */
    private fun setConsentWidth(consentView: View, viewBinding: TvVendorDetailsBinding) {
        // Example: a 1000 px container gives 500 px to both the consent view and the read more
        // button.
        val halfWidth = viewBinding.consentContainer.measuredWidth / 2
        val consentViewParams = consentView.layoutParams
        consentViewParams.width = halfWidth
        consentView.layoutParams = consentViewParams

        val readMoreParams = viewBinding.buttonCtvVendorDataReadMore.layoutParams
        readMoreParams.width = halfWidth
        viewBinding.buttonCtvVendorDataReadMore.layoutParams = readMoreParams
    }

    /**
     * Adjusts the width of the provided consentView and the readMore Button
     * if the button is visible.
     */
    internal fun alignConsentWidth(consentView: View) {
        binding?.run {
            if (buttonCtvVendorDataReadMore.visibility != View.GONE) {
                // Posting defers the resize until after layout, when measuredWidth is no longer 0.
                root.post { setConsentWidth(consentView, this) }
            }
        }
    }

    /**
     * Sets the ReadMore Button text and the [View.OnClickListener] to open the additional information screen.
     * If bulk action is enabled, the [View] is set to [View.GONE].
     */
    private fun setupReadMoreButton() {
        binding?.run {
            // With bulk action the button stays GONE and gets no label or listener, so
            // alignConsentWidth does nothing.
            if (model.isBulkActionEnabled) {
                buttonCtvVendorDataReadMore.visibility = View.GONE
                return
            }

            buttonCtvVendorDataReadMore.text = model.readMoreLabel
            buttonCtvVendorDataReadMore.visibility = View.VISIBLE
            buttonCtvVendorDataReadMore.setOnClickListener { showVendorAdditionalInfo() }
        }
    }

    /**
     * Sets the vendor name and its content description, adding the IAB tag label
     * if the vendor has IAB transparency.
     */
    private fun bindVendorName() {
        binding?.vendorNameView?.run {
            text = model.getVendorName()
            contentDescription = if (model.hasIabTransparency()) {
                // Example: "Vendor, <IAB tag label>", so screen readers announce the tag that the
                // tag view shows.
                java.lang.String.format("%s, %s", model.getVendorName(), getString(R.string.didomi_iab_tag))
            } else {
                model.getVendorName()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return TvVendorDetailsBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Listeners are dropped along with the binding so they are not held past the view.
        binding = null

        callback = null
        secondaryCallback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without the model, the view keeps its inflated defaults.
        if (!::model.isInitialized) {
            return
        }

        bindVendorName()
        updateTagVisibility()
        bindButtons()
        bindDescription()
        setupReadMoreButton()
        bindContent()
    }

    /**
     * Resets the accessibility delegate of the vendor name view.
     */
    override fun clearText() {
        binding?.run {
            vendorNameView?.run {
                resetAccessibilityDelegate()
            }
        }
    }
}
