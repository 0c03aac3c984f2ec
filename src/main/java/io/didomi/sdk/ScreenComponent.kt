package io.didomi.sdk

import io.didomi.sdk.notice.ctv.TvConsentNoticeFragment

/**
 * Hands the SDK's screens what they inject (the part of DidomiComponent the built screens use),
 * built from the SDK's object graph.
 */
internal class ScreenComponent(private val graph: SdkGraph, private val didomi: Didomi) {

    private val themeProvider: ThemeProvider by lazy {
        ThemeProvider(graph.configurationRepository, graph.resourcesHelper)
    }

    private val logoProvider: LogoProvider by lazy {
        LogoProvider(
            graph.configurationRepository,
            graph.contextHelper,
            UrlBitmapLoader(graph.coroutineDispatcher),
            graph.coroutineDispatcher
        )
    }

    private fun noticeViewModel() = NoticeViewModel(
        graph.configurationRepository,
        didomi,
        graph.eventsRepository,
        graph.vendorRepository,
        graph.resourcesHelper,
        graph.languagesHelper,
        logoProvider,
        didomi,
        graph.organizationUserRepository
    )

    private fun consentNoticeViewModel() = ConsentNoticeViewModel(
        graph.configurationRepository,
        didomi,
        graph.eventsRepository,
        graph.vendorRepository,
        graph.resourcesHelper,
        graph.languagesHelper,
        logoProvider,
        didomi,
        graph.uiStateRepository,
        graph.organizationUserRepository
    )

    fun inject(fragment: ConsentNoticeBottomFragment) {
        fragment.uiProvider = graph.uiProvider
        fragment.model = noticeViewModel()
        fragment.navigationManager = didomi
        fragment.themeProvider = themeProvider
    }

    fun inject(fragment: TvConsentNoticeFragment) {
        fragment.uiProvider = graph.uiProvider
        fragment.model = consentNoticeViewModel()
    }

    fun inject(fragment: TvQrCodeFragment2) {
        fragment.model = consentNoticeViewModel()
    }

    fun inject(fragment: ConsentNoticePopupFragment) {
        fragment.uiProvider = graph.uiProvider
        fragment.model = noticeViewModel()
        fragment.navigationManager = didomi
        fragment.themeProvider = themeProvider
    }

    fun inject(fragment: WebViewUiDialogFragment) {
        fragment.model = ConsentNoticeManager(
            graph.configurationRepository,
            graph.contextHelper,
            graph.userRepository,
            didomi,
            graph.eventsRepository,
            graph.languagesHelper,
            logoProvider,
            didomi,
            graph.uiProvider,
            graph.sharedPreferences,
            graph.organizationUserRepository
        )
        fragment.uiProvider = graph.uiProvider
        fragment.themeProvider = themeProvider
    }
}
