/*
 * Full-screen, non-cancelable bottom sheet that hosts the consent UI in a WebView. Dependencies
 * are injected in onAttach; if injection fails, the view is still inflated but onViewCreated
 * dismisses the dialog. With injection, onCreateView starts observing preferences or notice state
 * depending on a deeplink argument, and onViewCreated links the model to the controller, creates a
 * WebViewLoader and loads it with a JavaScript event bridge. onDestroyView undoes this, releasing
 * or detaching the loader depending on whether the web SDK is cached.
 */
package io.didomi.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentManager
import javax.inject.Inject

internal class WebViewUiDialogFragment : ConsentBottomSheetFragment() {

    @Inject
    lateinit var model: ConsentNoticeManager

    @Inject
    lateinit var uiProvider: ConsentToggle

    @Inject
    lateinit var themeProvider: ThemeProvider

    override val sheetConfig: ThemeProvider get() = themeProvider

    private val fragmentInitializer = FragmentDismissHelper()

    private var webViewController: WebViewLoader? = null

    /**
     * Created on first load and kept for the fragment's lifetime, wrapping the same model.
     */
    private val uiState by lazy { JavascriptEventBridge(model) }

    override val isFullscreenMode = true

    init {
        this.isCancelable = false
    }

    override fun shouldInterceptBackPress(): Boolean {
        // Back presses are always routed to the model and reported as handled, whatever handleBack
        // does.
        model.handleBack()
        return true
    }

    override fun getTheme() = R.style.Didomi_Theme_BottomSheetDialog_WebViewUI

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach; a null component leaves the lateinit fields unset,
        // which the isInitialized checks later handle.
        getComponentOrDismiss()?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val fragmentView = inflater.inflate(R.layout.didomi_fragment_webview_ui, container, false)

        // With no arguments, containsKey yields null and falls to the notice branch.
        if (::uiProvider.isInitialized) when (arguments?.containsKey("deeplink")) {
            true -> fragmentInitializer.observePreferencesState(this, uiProvider)
            else -> fragmentInitializer.observeNoticeState(this, uiProvider)
        }

        fragmentView.setBackgroundColor(Color.TRANSPARENT)

        return fragmentView
    }

    override fun onDestroyView() {
        if (!::uiProvider.isInitialized) return super.onDestroyView()
        // A cached web SDK gets its loader released; otherwise the WebView is only detached, and
        // only while an activity is attached.
        if (model.isWebSdkCached) {
            webViewController?.release()
        } else {
            if (activity != null) webViewController?.detach()
        }
        webViewController = null
        (uiProvider as? PreferencesNoticeController)?.setNoticeView(null)
        super.onDestroyView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!::uiProvider.isInitialized) {
            Log.e("UI provider was not initialized when creating the WebViewUIFragment, closing the Didomi notice")
            dismiss()
            return
        }

        (uiProvider as? PreferencesNoticeController)?.setNoticeView(model)
        view.findViewById<WebView>(R.id.didomi_webview)?.run {
            setBackgroundColor(Color.TRANSPARENT)
            webViewController = WebViewLoader(this, model)
        }
        // Passes null when no deeplink was given, since arguments are only set alongside the key.
        webViewController?.load(uiState, arguments?.getInt("deeplink"))
    }

    companion object {
        /**
         * Gets a userUI fragment and shows in one go
         * @param fragmentManager FragmentManager used to add the fragment
         */
        fun show(
            fragmentManager: FragmentManager,
            deeplinkView: Int? = null
        ) {
            // The tag check keeps a second dialog from stacking on an existing one.
            if (fragmentManager.findFragmentByTag("WebViewUIFragment") == null) {
                WebViewUiDialogFragment()
                    .apply {
                        deeplinkView?.let { arguments = Bundle().apply { putInt("deeplink", it) } }
                    }
                    .show(fragmentManager, "WebViewUIFragment")
            } else {
                Log.w("Fragment with tag 'WebViewUIFragment' is already present")
            }
        }
    }
}
