/*
 * Shows the consent notice as a bottom sheet that the user cannot close by cancelling.
 * Dependencies are injected in onAttach. onCreateView inflates the binding. onViewCreated passes
 * the binding, model, theme and Didomi instance to a NoticeLayoutController and starts observing
 * notice state through a FragmentDismissHelper. onDestroyView undoes that setup and drops the
 * binding and the controller so neither outlives the view.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import javax.inject.Inject

private const val CONSENT_NOTICE_BOTTOM_FRAGMENT_TAG = "ConsentNoticeBottomFragment"

internal class ConsentNoticeBottomFragment : ConsentBottomSheetFragment() {

    init {
        // Not cancelable, so back presses and outside taps do not close the sheet; only a dismiss
        // call in code does.
        isCancelable = false
    }

    @Inject
    lateinit var uiProvider: ConsentToggle

    @Inject
    lateinit var model: NoticeViewModel

    @Inject
    lateinit var navigationManager: Didomi

    @Inject
    lateinit var themeProvider: ThemeProvider

    override val sheetConfig: ThemeProvider get() = themeProvider

    private var binding: FragmentConsentNoticeBinding? = null
    private var noticeController: NoticeLayoutController? = null
    private val lifecycleHelper = FragmentDismissHelper()

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach. If no component is returned, the lateinit fields
        // stay unset, which the isInitialized checks below guard against.
        this.getComponentOrDismiss()?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val safeBinding = FragmentConsentNoticeBinding.inflate(inflater, container, false)
        binding = safeBinding
        return safeBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lifecycleHelper.cancelObservation()
        if (::model.isInitialized) {
            model.logoProvider.stopObserving(viewLifecycleOwner)
        }
        noticeController?.removeScrollListener()
        noticeController = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If injection was skipped in onAttach, this logs an error and closes the sheet instead of
        // failing on an unset field.
        if (!this::themeProvider.isInitialized) {
            Log.e("Theme provider is not initialized when creating the ConsentNoticeBottomFragment")
            dismiss()
            return
        }

        // The cast relies on onCreateView having set binding before this call.
        noticeController = NoticeLayoutController(
            activity,
            binding as FragmentConsentNoticeBinding, model, sheetConfig, navigationManager,
            viewLifecycleOwner
        )
        lifecycleHelper.observeNoticeState(this, uiProvider)
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            // Skips showing when a fragment with this tag is already present, so repeated calls do
            // not stack sheets.
            if (fragmentManager.findFragmentByTag(CONSENT_NOTICE_BOTTOM_FRAGMENT_TAG) == null) {
                ConsentNoticeBottomFragment().show(fragmentManager, CONSENT_NOTICE_BOTTOM_FRAGMENT_TAG)
            } else {
                Log.w("Fragment with tag '$CONSENT_NOTICE_BOTTOM_FRAGMENT_TAG' is already present")
            }
        }
    }
}
