/*
 * Shows the TV consent notice using an injected view model for texts and clicks, and an injected
 * toggle whose shown state it watches. Injection happens in onAttach only when the SDK is ready;
 * if it did not happen, the view asks the host to close at once. The binding exists only between
 * onCreateView and onDestroyView, and the host listener only between attach and detach, so both
 * are read with null checks.
 */
package io.didomi.sdk.notice.ctv

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import io.didomi.sdk.ConsentNoticeViewModel
import io.didomi.sdk.ConsentToggle
import io.didomi.sdk.Didomi
import io.didomi.sdk.FragmentTvConsentNoticeBinding
import io.didomi.sdk.applyAccessibility
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The TV consent notice: the notice text with agree, disagree and privacy policy buttons, driven
 * by the D-pad. The privacy policy opens as a QR code and the notice closes once it is hidden,
 * both through the hosting activity's [Listener].
 */
internal class TvConsentNoticeFragment : Fragment() {

    /** What the hosting activity does for the notice. */
    interface Listener {
        fun onQrCodeRequested()
        fun onCloseRequested()
    }

    @Inject
    lateinit var model: ConsentNoticeViewModel

    @Inject
    lateinit var uiProvider: ConsentToggle

    private var binding: FragmentTvConsentNoticeBinding? = null
    private var listener: Listener? = null

    /**
     * Injection runs before super.onAttach and only if the SDK is ready; otherwise model stays
     * uninitialized, and onViewCreated closes the notice.
     */
    override fun onAttach(context: Context) {
        Didomi.getInstance().takeIf { it.isReady }?.component?.inject(this)
        super.onAttach(context)
        // If the host does not implement Listener, this is null and the QR code and close requests
        // are dropped.
        listener = context as? Listener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * The binding is kept only while the view exists; onDestroyView clears it so that no views are
     * held after they are destroyed.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentTvConsentNoticeBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Not injected, so there is nothing to show: the host is asked to close, and no buttons
        // are set up.
        if (!::model.isInitialized) {
            listener?.onCloseRequested()
            return
        }
        val binding = binding ?: return
        binding.textCtvNoticeContent.text = model.buildNoticeAndPartners().noticeText
        binding.buttonCtvNoticeAgree.apply {
            val accept = model.getAcceptButton()
            text = accept.label
            applyAccessibility(accept)
            setOnClickListener { model.onAgreeClick() }
        }
        binding.buttonCtvNoticeDisagree.apply {
            // The refuse button is built with the argument false.
            val refuse = model.getRefuseButton(false)
            text = refuse.label
            applyAccessibility(refuse)
            setOnClickListener { model.onDisagreeClick() }
        }
        binding.buttonCtvNoticePrivacy.apply {
            // The button is hidden with GONE rather than INVISIBLE, so it takes no space when the
            // policy link is not shown.
            visibility = if (model.shouldShowPrivacyPolicyLink()) View.VISIBLE else View.GONE
            val privacyPolicy = model.getPrivacyPolicyButton()
            text = privacyPolicy.label
            applyAccessibility(privacyPolicy)
            setOnClickListener {
                // The click is reported to the model before the host is asked to show the QR code.
                model.onPrivacyPolicyClicked()
                listener?.onQrCodeRequested()
            }
        }
        // The agree button gets the first focus, so the D-pad starts there.
        restoreFocus()

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is resumed and starts again on each resume; any
            // false value of shownState asks the host to close.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                uiProvider.shownState.collect { shown ->
                    if (!shown) listener?.onCloseRequested()
                }
            }
        }
    }

    /** Gives the focus back to the agree button, as when the notice opens. */
    fun restoreFocus() {
        // Does nothing when called while no view exists, because the binding is null then.
        binding?.buttonCtvNoticeAgree?.requestFocus()
    }
}
