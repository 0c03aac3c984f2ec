/*
 * Shows the consent notice as a dialog that the user cannot cancel. The fields marked @Inject are
 * filled in onAttach. onCreateView inflates the binding, and onViewCreated tints the dialog
 * background, builds a NoticeLayoutController from the binding and the injected objects, and
 * starts watching notice state through dialogHelper. onStart sets the window width from the screen
 * width. onDestroyView undoes these steps. The binding and the presenter exist only between
 * onCreateView and onDestroyView.
 */
package io.didomi.sdk

import android.content.Context
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import javax.inject.Inject

internal class ConsentNoticePopupFragment : DialogFragment() {
    @Inject
    lateinit var uiProvider: ConsentToggle

    @Inject
    lateinit var model: NoticeViewModel

    @Inject
    lateinit var themeProvider: ThemeProvider

    @Inject
    lateinit var navigationManager: Didomi

    private var binding: FragmentConsentNoticeBinding? = null

    private var presenter: NoticeLayoutController? = null
    private val dialogHelper = FragmentDismissHelper()

    override fun getTheme(): Int = R.style.Didomi_Theme_Dialog

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach. If getComponentOrDismiss returns null, nothing is
        // injected and the lateinit fields stay unset, which is why later code checks
        // isInitialized.
        getComponentOrDismiss()?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentConsentNoticeBinding.inflate(inflater, container, false)
        // The binding was assigned on the line above, so the non-null assertion cannot fail here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dialogHelper.cancelObservation()
        // Reading an unset lateinit field throws, so logo observation is stopped only when
        // injection actually happened.
        if (::model.isInitialized) {
            model.logoProvider.stopObserving(viewLifecycleOwner)
        }
        presenter?.removeScrollListener()
        presenter = null
        // Clearing the binding and the presenter stops the fragment from keeping references to
        // views that were destroyed.
        binding = null
    }

    override fun onStart() {
        super.onStart()

        // Set size
        val window = requireDialog().window ?: return
        val activity = requireActivity()
        // Both branches give the screen width in pixels: API 30 and later read it from the window
        // metrics, and older versions use the deprecated display size.
        val display = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.windowManager.currentWindowMetrics.bounds.width()
        } else {
            Point().apply {
                @Suppress("DEPRECATION")
                activity.windowManager.defaultDisplay.getSize(this)
            }.x
        }

        val maxWidth = requireContext().resources.getDimensionPixelOffset(R.dimen.didomi_content_max_width_without_padding)

        val params = window.attributes
        // Narrow screens fill the width and wider ones are capped. For example, a 1080 px screen
        // with maxWidth 1200 gives MATCH_PARENT, while a 2000 px screen gives 1200. A screen
        // exactly maxWidth wide also gets maxWidth.
        params.width = if (display < maxWidth) WindowManager.LayoutParams.MATCH_PARENT else maxWidth
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!::themeProvider.isInitialized) {
            Log.e("Theme provider is not initialized when creating the ConsentNoticePopupFragment")
            // Dismissing before any view setup means the presenter is never created, and
            // onDestroyView can handle that.
            dismiss()
            return
        }

        // SRC_IN keeps the shape and alpha of the background drawable but replaces its colour with
        // the theme background colour.
        dialog?.window?.decorView?.background?.colorFilter = PorterDuffColorFilter(themeProvider.backgroundColor, PorterDuff.Mode.SRC_IN)

        presenter = NoticeLayoutController(
            activity,
            binding!!,
            model,
            themeProvider,
            navigationManager,
            viewLifecycleOwner
        )

        // This observation is cancelled in onDestroyView.
        dialogHelper.observeNoticeState(this, uiProvider)
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            // The tag check stops a second popup from stacking on top of one already shown under
            // the same tag.
            if (fragmentManager.findFragmentByTag("ConsentNoticePopupFragment") == null) {
                ConsentNoticePopupFragment().also {
                    // With isCancelable false, the back button and touches outside the dialog do
                    // not dismiss it.
                    it.isCancelable = false
                    it.show(fragmentManager, "ConsentNoticePopupFragment")
                }
            } else {
                Log.w("Fragment with tag 'ConsentNoticePopupFragment' is already present")
            }
        }
    }
}
