/*
 * Hosts a WebView that shows the URL and headers from a parcelable properties argument, with an
 * optional top bar, pull-to-refresh and an optional JavaScript bridge. The initial page loads once
 * per view: in onViewCreated when the page contributes to the start page, otherwise on resume,
 * guarded by fragmentLoaded. URLs passed to loadUrl wait until the fragment is resumed. They are
 * queued in nextURLs while a load is running or before any page has loaded, and the
 * WebViewClient's onPageStarted drains that queue. onPageFinished clears the loading state, runs
 * any pendingPageFinishedAction once and refreshes the back arrow in the top bar.
 */
package se.synenia.media.reader.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.CookieManager
import android.webkit.WebBackForwardList
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import org.koin.android.ext.android.inject
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import se.synenia.media.reader.R
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder
import se.synenia.media.reader.databinding.FragmentWebBinding
import se.synenia.media.reader.dialog.SubscriptionModalDialog
import se.synenia.media.reader.event.UserTokenUpdatedEvent
import se.synenia.media.reader.screens.startpage.ReselectableTab
import se.synenia.media.reader.screens.startpage.adapter.StartPageAdapter
import se.synenia.media.reader.screens.startpage.model.TabPage
import se.synenia.media.reader.usermanager.UserManager
import se.synenia.media.reader.utils.CustomTabUtil
import se.synenia.media.reader.web.InterceptWebChromeClient
import se.synenia.media.reader.web.JavascriptBridge
import se.synenia.media.reader.web.WebViewUserAgentSuffixProvider
import se.synenia.media.reader.web.applyPrenlyUserAgent
import se.synenia.media.reader.web.flushAsync
import se.synenia.media.reader.web.handleIntentUri
import se.synenia.media.reader.web.openNonBrowserApp
import unnamed.Logger

/**
 * Fragment meant to be used with any random web-page.
 */
class WebFragment : TopBarFragment(R.layout.fragment_web), ReselectableTab {

    /**
     * Non-null only between onViewCreated and onDestroyView; WebView and scroll callbacks reach
     * views through safe calls on it, so they do nothing once it is null.
     */
    internal var viewBinding: FragmentWebBinding? = null
    /**
     * Set by loadUrlInternal and onPageStarted and cleared by onPageFinished; while it is true,
     * loadUrlInternal queues URLs instead of loading them.
     */
    internal var loadingInProgress = false
    /**
     * One-shot action for the next onPageFinished; it is cleared afterwards even if it threw,
     * because runCatching swallows the failure.
     */
    internal var pendingPageFinishedAction: Runnable? = null
    private var onStarPageFragmentContentScrolled: StartPageAdapter.OnStarPageFragmentContentScrolled? = null
    /**
     * Reads the up-indicator drawable from the theme's ActionBar style on first use, so it needs
     * an attached context; the same instance is tinted and reused for every top bar update.
     */
    private val navIcon: Drawable? by lazy(LazyThreadSafetyMode.NONE) {
        val typedArray = requireContext().obtainStyledAttributes(null, androidx.appcompat.R.styleable.ActionBar, androidx.appcompat.R.attr.actionBarStyle, 0)
        val navDrawable = typedArray.getDrawable(androidx.appcompat.R.styleable.ActionBar_homeAsUpIndicator)
        typedArray.recycle()
        navDrawable
    }
    /**
     * Pull-to-refresh is enabled only at scrollY 0, so swiping down mid-page scrolls instead of
     * reloading. Scroll positions go to the start page listener only while resumed, tagged with
     * the WebView's hashCode so the receiver can tell which page scrolled.
     */
    private val onScrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
        viewBinding?.let {
            val scrollY = it.webView.scrollY
            it.swipeRefreshLayout.isEnabled = scrollY == 0

            val identifier = it.webView.hashCode()
            if (isResumed) {
                onStarPageFragmentContentScrolled?.onScrolled(scrollY, identifier)
            }
        }
    }
    private val userManager: UserManager by inject()
    private val webViewUserAgentSuffixProvider: WebViewUserAgentSuffixProvider by inject()

    /**
     * URLs requested while a page was loading or before the first page existed; onPageStarted
     * removes and loads one entry per page start.
     */
    internal val nextURLs = ArrayDeque<String>()
    /**
     * Reset in onDestroyView and, when the JS bridge is off, on token updates, so the next
     * loadFragment loads the initial URL again.
     */
    private var fragmentLoaded = false
    private var javascriptBridge: JavascriptBridge? = null
    private val urlArg
        get() = properties.url
    private val headersArg
        get() = properties.extraHttpHeaders
    private val contributesToStartPage
        get() = properties.contributesContentToStartPage
    private val showNavigationArg
        get() = properties.showBrowserNavigator
    private val enableJsBridgeArg
        get() = properties.enableJsBridge
    /**
     * Every argument getter above reads through this, so any of them throws if the fragment was
     * built without newInstance.
     */
    private val properties by lazy(LazyThreadSafetyMode.NONE) {
        BundleCompat.getParcelable(requireArguments(), ARG_PROPERTIES, TabPage.CustomTabProperties::class.java)
            ?: throw IllegalArgumentException("Use `newInstance` to provide arguments to WebFragment")
    }

    /**
     * Passed to the JavaScript bridge through createParameters; the subscription dialog is shown
     * only when no fragment with its tag exists, so repeated page requests do not stack dialogs.
     */
    private val jsBridgeNavController = object : JavascriptBridge.NavigationController {
        override fun showSubscriptionRequiredAlert() {
            if (parentFragmentManager.findFragmentByTag(SubscriptionModalDialog.TAG) == null) {
                SubscriptionModalDialog.newInstance()
                    .show(
                        parentFragmentManager,
                        SubscriptionModalDialog.TAG
                    )
            }
        }

        override fun showConsentDialog() {
            ConsentManagementModuleHolder.displayCmpSettingsDialog(requireActivity())

        }
    }

    /**
     * clearCache(true) also drops disk-cached files before the initial load, and the headers are
     * rebuilt from the user manager on every call. The flag is set even when viewBinding is null.
     */
    private fun loadFragment() {
        if (!fragmentLoaded) {
            viewBinding?.apply {
                webView.clearCache(true)
                webView.loadUrl(urlArg, CustomTabUtil.createHeaders(userManager, headersArg))
            }

            fragmentLoaded = true
        }
    }

    /**
     * A null originalUrl means the WebView has loaded nothing yet, so the URL is queued. For
     * example, with A and B queued, the next page start loads A, and A's own start then loads B.
     * Without a binding the URL is dropped.
     */
    private fun loadUrlInternal(url: String) {
        viewBinding?.let {
            val webView = it.webView
            if (webView.originalUrl == null || loadingInProgress) {
                nextURLs.add(url)
                return
            }

            webView.loadUrl(url)
            loadingInProgress = true
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(binding: FragmentWebBinding) {
        with(binding.webView) {
            setupWebViewClient(this)
            val userAgentSuffix = webViewUserAgentSuffixProvider.userAgentSuffix()
            applyPrenlyUserAgent(userAgentSuffix)
            webChromeClient = InterceptWebChromeClient(requireActivity(), userAgentSuffix)
            settings.apply {
                javaScriptEnabled = true
                loadWithOverviewMode = true
                useWideViewPort = true
                domStorageEnabled = true
                setSupportMultipleWindows(true)
            }
        }
        if (enableJsBridgeArg) {
            javascriptBridge = inject<JavascriptBridge> {
                createParameters(binding)
            }.value
        } else {
            Logger.info()
        }
    }

    private fun setupWebViewClient(webView: WebView) = with(webView) {
        val webViewClient = object : WebViewClient() {
            // Returns true, so the WebView does not load the URL itself, when the URL was handled
            // as an intent URI or opened in another app; otherwise it returns false and the
            // WebView loads it.
            private fun interceptLoad(webView: WebView, url: Uri): Boolean {
                if (!webView.handleIntentUri(url)) {
                    if (!webView.context.openNonBrowserApp(url)) {
                        return false
                    }
                }
                return true
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // A request with no URL falls back to the WebView's default loading.
                return interceptLoad(view, request.url ?: return false)
            }

            @Deprecated("Android 24+", ReplaceWith("shouldOverrideUrlLoading(view, request?.url ?: return false)"))
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                return interceptLoad(view, Uri.parse(url ?: return false))
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                loadingInProgress = true

                // Because the next queued URL is loaded on any page start, a queued entry replaces
                // the page that has just started.
                val nextUrl = nextURLs.removeFirstOrNull()
                if (nextUrl != null) {
                    view.loadUrl(nextUrl)
                }
            }

            override fun onPageFinished(viewFinish: WebView, url: String) {
                super.onPageFinished(viewFinish, url)
                loadingInProgress = false

                viewBinding?.apply {
                    swipeRefreshLayout?.isRefreshing = false
                    // Fades the progress bar out over 150 ms and then removes it from layout.
                    progressBar.animate()
                        .setDuration(150L)
                        .alpha(0f)
                        .withEndAction {
                            progressBar.visibility = View.GONE
                        }
                }
                pendingPageFinishedAction?.let {
                    runCatching {
                        it.run()
                    }
                }
                pendingPageFinishedAction = null

                // Runs after the pending action, so history cleared by onReselected is already
                // reflected in canGoBack.
                viewBinding?.apply {
                    updateTopBarNavIcon(this)
                }
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                // Only main-frame failures stop the refresh spinner; failed subresources leave it
                // running.
                if (request.isForMainFrame) {
                    viewBinding?.apply {
                        swipeRefreshLayout?.isRefreshing = false
                    }
                }
            }
        }
        setWebViewClient(webViewClient)
    }

    private fun setupTopBar(binding: FragmentWebBinding) {
        val showTopBar = showNavigationArg
        binding.topBar.visibility = if (showTopBar) View.VISIBLE else View.GONE
        if (showTopBar) {
            // The tint comes from the label's color as inflated, before setTextColor below changes
            // it to topBarTextColor.
            navIcon?.setTint(binding.titleLabel.textColors.defaultColor)
            binding.titleLabel.text = getFragmentLabel(se.synenia.media.reader.base.R.string.tab_title_custom)
            binding.topBar.setBackgroundColor(topBarBackgroundColor.getColor(requireContext()))
            binding.titleLabel.setTextColor(topBarTextColor.getColor(requireContext()))
            binding.topBar.setNavigationOnClickListener {
                requireActivity().onBackPressed()
            }
        }
    }

    private fun setupSwipeRefresh(binding: FragmentWebBinding) {
        binding.swipeRefreshLayout.apply {
            // Matches the rule in onScrollChangedListener, so the initial state agrees with later
            // scroll updates.
            isEnabled = binding.webView.scrollY == 0
            setOnRefreshListener {
                binding.webView.reload()
            }
        }
    }

    /**
     * Shows the arrow only when WebView history can go back, and leaves a hidden top bar
     * untouched.
     */
    internal fun updateTopBarNavIcon(binding: FragmentWebBinding) {
        if (binding.topBar.visibility == View.VISIBLE) {
            binding.topBar.navigationIcon = if (binding.webView.canGoBack()) {
                navIcon
            } else {
                null
            }
        }
    }

    private fun shouldBeLoadedEagerly(): Boolean {
        return contributesToStartPage
    }

    /**
     * True means the back press was used to move back in WebView history; false leaves it to the
     * caller.
     */
    fun goBack(): Boolean {
        viewBinding?.webView?.let {
            if (it.canGoBack()) {
                it.goBack()
                return true
            }
        }
        return false
    }

    /**
     * When the fragment is not resumed, a one-shot observer removes itself and loads the URL on
     * the next resume.
     */
    fun loadUrl(url: String) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            loadUrlInternal(url)
        } else {
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    owner.lifecycle.removeObserver(this)

                    loadUrlInternal(url)
                }
            })
        }
    }

    /**
     * The scroll listener is removed while the binding is still reachable; the bridge is then
     * released so a new view gets a new one.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        viewBinding?.let {
            it.webView.viewTreeObserver.removeOnScrollChangedListener(onScrollChangedListener)
        }

        viewBinding = null
        fragmentLoaded = false
        javascriptBridge?.release()
        javascriptBridge = null
    }

    /**
     * On the next resume, loadFragment then reloads the initial URL with freshly built headers.
     */
    fun onEventMainThread(event: UserTokenUpdatedEvent?) {
        // Reload on the next resume unless the JS bridge is enabled
        if (!enableJsBridgeArg) {
            fragmentLoaded = false
        }
    }

    /**
     * With more than one history entry, this jumps to the first entry. With 4 entries, stepsBack
     * is 1 - 4 = -3. It then reloads the configured URL and clears history once that load
     * finishes, so the back arrow disappears. Otherwise it only scrolls to the top left.
     */
    override fun onReselected() {
        viewBinding?.let {
            it.webView.apply {
                val history: WebBackForwardList = copyBackForwardList()
                val historySize = history.size
                if (historySize > 1 && canGoBack()) {
                    val stepsBack = 1 - historySize
                    goBackOrForward(stepsBack)
                    pendingPageFinishedAction = Runnable {
                        clearHistory()
                    }
                    loadUrl(urlArg, CustomTabUtil.createHeaders(userManager, headersArg))
                } else if (this.scrollY > 0 || scrollX > 0) {
                    scrollTo(0, 0)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        loadFragment()
    }

    override fun onStop() {
        // Writes cookies to storage before the fragment stops, without blocking the main thread.
        CookieManager.getInstance().apply {
            flushAsync()
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The top bar, the WebView and swipe refresh are set up before the scroll listener is
        // attached, so the listener only sees a configured view.
        viewBinding = FragmentWebBinding.bind(view).apply {
            setupTopBar(this)
            setupWebView(this)
            setupSwipeRefresh(this)
        }.also {
            it.webView.viewTreeObserver.addOnScrollChangedListener(onScrollChangedListener)
        }

        if (shouldBeLoadedEagerly()) {
            loadFragment()
        }
    }

    fun setOnContentScrolledListener(onStarPageFragmentContentScrolled: StartPageAdapter.OnStarPageFragmentContentScrolled?) {
        this.onStarPageFragmentContentScrolled = onStarPageFragmentContentScrolled
    }

    companion object {
        private const val ARG_PROPERTIES = "ARG_PROPERTIES"
        val PROPERTIES_EMPTY = TabPage.CustomTabProperties(false, false, emptyList(), "about:blank", false)

        @JvmStatic
        @JvmOverloads
        fun newInstance(topBarParameters: TopBarFragment.TopBarParameters? = null, properties: TabPage.CustomTabProperties): WebFragment {
            val fragment = WebFragment()
            fragment.arguments = bundleOf(
                "ARG_EXTRA_TOP_BAR_PROPERTIES" to topBarParameters,
                ARG_PROPERTIES to properties
            )
            return fragment
        }

        /**
         * Builds the Koin parameters for JavascriptBridge from the initial URL, this binding's
         * WebView and the fragment's navigation controller.
         */
        private fun WebFragment.createParameters(binding: FragmentWebBinding): ParametersHolder {
            val initialUrl = urlArg

            val webView = binding.webView
            val navController = this.jsBridgeNavController
            return parametersOf(JavascriptBridge.JsBridgeParams(initialUrl, webView, navController))
        }

    }
}
