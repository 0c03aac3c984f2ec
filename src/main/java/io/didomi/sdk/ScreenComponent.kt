/*
 * Wires the SDK's screens with their models, theme, UI provider and navigation, each inject
 * overload setting the fields that screen reads. The theme and logo providers are built lazily
 * once per component and handed to every screen that takes them. The purposes model is kept on the
 * graph, so every purposes screen built from that graph receives the same instance. The vendors,
 * vendor storage and TV disclosures models are lazy fields shared within the component, while the
 * other screens get a new model on each injection. Building the vendors model first loads the
 * shared consent state holder, which that model then reads.
 */
package io.didomi.sdk

import io.didomi.sdk.notice.ctv.TvConsentNoticeFragment
import io.didomi.sdk.apiEvents.ApiEventsRepository

/**
 * Hands the SDK's screens what they inject (the part of DidomiComponent the built screens use),
 * built from the SDK's object graph.
 */
internal class ScreenComponent(private val graph: SdkGraph, private val didomi: Didomi) {

    /**
     * Built on first use and then reused by every inject call on this component.
     */
    private val themeProvider: ThemeProvider by lazy {
        ThemeProvider(graph.configurationRepository, graph.resourcesHelper)
    }

    /**
     * The URL bitmap loader and the provider both use the graph's coroutine dispatcher; one
     * provider instance is passed to every model built here.
     */
    private val logoProvider: LogoProvider by lazy {
        LogoProvider(
            graph.configurationRepository,
            graph.contextHelper,
            UrlBitmapLoader(graph.coroutineDispatcher),
            graph.coroutineDispatcher
        )
    }

    /**
     * A new model on each call, so the bottom and popup notices never share one; the Didomi
     * instance fills two of its constructor slots.
     */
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

    /**
     * Same inputs as noticeViewModel plus the UI state repository; the TV notice and one TV QR
     * code screen each get their own instance.
     */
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

    /**
     * The bottom-sheet and popup notices receive identical wiring, with navigation going through
     * the Didomi instance.
     */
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

    /**
     * This dialog gets a ConsentNoticeManager rather than a notice model; it takes the graph's
     * navigation manager and shared preferences instead of the Didomi instance.
     */
    fun inject(fragment: WebViewUiDialogFragment) {
        fragment.model = ConsentNoticeManager(
            graph.configurationRepository,
            graph.contextHelper,
            graph.userRepository,
            graph.consentRepository,
            graph.eventsRepository,
            graph.languagesHelper,
            logoProvider,
            graph.navigationManager,
            graph.uiProvider,
            graph.sharedPreferences,
            graph.organizationUserRepository
        )
        fragment.uiProvider = graph.uiProvider
        fragment.themeProvider = themeProvider
    }

    /** One purposes model per SDK graph, shared by the purposes screen and the screens it opens. */
    private fun purposesViewModel() = graph.purposesViewModel ?: PurposesViewModel(
        graph.apiEventsRepository, graph.configurationRepository, didomi, graph.contextHelper, graph.eventsRepository,
        graph.languagesHelper, ConsentStateHolder.instance, graph.userStatusRepository, graph.uiProvider,
        graph.vendorRepository, logoProvider, didomi
    ).also { graph.purposesViewModel = it }

    fun inject(fragment: PurposesFragment) {
        fragment.model = purposesViewModel()
        fragment.navigationManager = didomi
        fragment.themeProvider = themeProvider
    }

    /**
     * Gets a new PurposeDetailViewModel on each injection rather than the shared purposes model.
     */
    fun inject(fragment: DataProcessingDetailFragment) {
        fragment.model = PurposeDetailViewModel(graph.configurationRepository, graph.eventsRepository, logoProvider, graph.languagesHelper)
        fragment.themeProvider = themeProvider
        fragment.uiProvider = graph.uiProvider
    }

    fun inject(fragment: PurposeCategoryFragment) {
        fragment.model = purposesViewModel()
        fragment.themeProvider = themeProvider
    }

    fun inject(fragment: PurposeDetailFragment2) {
        fragment.model = purposesViewModel()
        fragment.themeProvider = themeProvider
    }

    /** The vendors screens' model, on the user's choices as the consent token holds them. */
    private val vendorsViewModel: VendorsViewModel by lazy {
        // Fills the shared ConsentStateHolder from the stored consent token and the non-essential
        // consent and legitimate-interest purposes before the model that reads the holder is
        // created. As part of the lazy block, this runs once per component.
        ConsentStateHolder.instance.load(
            graph.tokenRepository.consentToken,
            graph.vendorRepository.consentNotEssentialPurposes,
            graph.vendorRepository.legIntNotEssentialPurposes
        )
        VendorsViewModel(
            graph.apiEventsRepository,
            graph.configurationRepository,
            graph.eventsRepository,
            graph.languagesHelper,
            themeProvider,
            ConsentStateHolder.instance,
            graph.vendorRepository,
            logoProvider,
            graph.coroutineDispatcher
        )
    }

    /**
     * VendorsFragment and VendorDetailFragment receive the same lazily built vendors model.
     */
    fun inject(fragment: VendorsFragment) {
        fragment.model = vendorsViewModel
        fragment.themeProvider = themeProvider
        fragment.uiProvider = graph.uiProvider
    }

    fun inject(fragment: UserInfoFragment) {
        fragment.model = UserInformationViewModel2(
            graph.configurationRepository,
            graph.tokenRepository,
            graph.contextHelper,
            graph.languagesHelper,
            graph.userRepository,
            logoProvider
        )
        fragment.themeProvider = themeProvider
    }

    /**
     * One instance is shared by the vendor detail, device storage and disclosure details screens
     * of this component.
     */
    private val vendorStorageViewModel: VendorStorageViewModel by lazy {
        VendorStorageViewModel(graph.configurationRepository, graph.languagesHelper, graph.vendorRepository, logoProvider)
    }

    /**
     * Takes two shared models: the vendor storage model as disclosuresModel and the vendors model
     * as model.
     */
    fun inject(fragment: VendorDetailFragment) {
        fragment.disclosuresModel = vendorStorageViewModel
        fragment.model = vendorsViewModel
        fragment.themeProvider = themeProvider
        fragment.uiProvider = graph.uiProvider
    }

    fun inject(fragment: DeviceStorageDisclosureFragment) {
        fragment.model = vendorStorageViewModel
        fragment.uiProvider = graph.uiProvider
        fragment.themeProvider = themeProvider
    }

    fun inject(fragment: DisclosureDetailsFragment) {
        fragment.model = vendorStorageViewModel
        fragment.themeProvider = themeProvider
    }

    /**
     * Builds a new list model on each injection from the repositories, without the shared vendors
     * model.
     */
    fun inject(fragment: PurposeVendorsFragment) {
        fragment.model = VendorListViewModel(graph.configurationRepository, graph.vendorRepository, graph.languagesHelper, logoProvider)
        fragment.uiProvider = graph.uiProvider
        fragment.themeProvider = themeProvider
    }

    fun inject(fragment: StorageDisclosureDialog) {
        fragment.model = StorageDisclosureViewModel(graph.configurationRepository, graph.languagesHelper, logoProvider)
        fragment.themeProvider = themeProvider
        fragment.uiProvider = graph.uiProvider
    }

    /**
     * The TV preferences and purpose screens and the TV preferences activity all receive the
     * graph's shared purposes model.
     */
    fun inject(fragment: TvPreferencesFragment3) {
        fragment.model = purposesViewModel()
        fragment.uiProvider = graph.uiProvider
    }

    fun inject(fragment: TvPurposeListFragment) {
        fragment.model = purposesViewModel()
        fragment.uiController = graph.uiProvider
    }

    fun inject(fragment: PurposeDetailFragment) {
        fragment.model = purposesViewModel()
    }

    fun inject(fragment: CtvPurposesFragment) {
        fragment.model = purposesViewModel()
    }

    fun inject(activity: io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity) {
        activity.model = purposesViewModel()
        activity.uiProvider = graph.uiProvider
    }

    /**
     * Gets both the shared purposes model and a new AdditionalDataViewModel.
     */
    fun inject(fragment: DataProcessingFragment) {
        fragment.purposesModel = purposesViewModel()
        fragment.model = AdditionalDataViewModel(graph.configurationRepository, graph.eventsRepository, logoProvider, graph.languagesHelper)
    }

    fun inject(fragment: TitleDescriptionFragment) {
        fragment.model = TvPurposeVendorsTextBuilder(graph.configurationRepository, graph.languagesHelper, logoProvider, graph.resourcesHelper)
    }

    fun inject(fragment: PurposeDetailFragment3) {
        fragment.model = IabVendorsItemsProvider(graph.configurationRepository, graph.vendorRepository, graph.languagesHelper, logoProvider)
    }

    /** The TV vendors screens share the vendors model and one device storage model. */
    internal fun tvVendorsModel() = vendorsViewModel.attachTv(graph.languagesHelper, graph.vendorRepository)

    /**
     * Lazy and internal, so DisclosuresFragment and TVVendorDetailFragment share one instance.
     */
    internal val disclosuresModel: DisclosuresModel by lazy {
        DisclosuresModel(graph.configurationRepository, graph.languagesHelper, graph.vendorRepository, logoProvider)
    }

    fun inject(fragment: DisclosuresFragment) {
        // tvVendorsModel is evaluated on every inject, calling attachTv on the shared vendors
        // model each time.
        fragment.model = tvVendorsModel()
        fragment.disclosuresModel = disclosuresModel
    }

    fun inject(fragment: TvQrCodeFragment) {
        fragment.model = tvVendorsModel()
    }

    fun inject(fragment: TvQrCodeFragment3) {
        fragment.model = tvVendorsModel()
    }

    fun inject(fragment: TvQrCodePresenter) {
        fragment.model = tvVendorsModel()
    }

    fun inject(fragment: DataCategoryFragment) {
        fragment.model = tvVendorsModel()
    }

    fun inject(fragment: TvPreferencesFragment2) {
        fragment.model = tvVendorsModel()
    }

    fun inject(fragment: TVVendorDetailFragment) {
        fragment.model = tvVendorsModel()
        fragment.disclosuresModel = disclosuresModel
    }

    fun inject(fragment: BaseTvVendorFragment) {
        fragment.model = tvVendorsModel()
    }

    /**
     * This TV screen gets UserInformationViewModel, while UserInfoFragment gets
     * UserInformationViewModel2 built from the same inputs.
     */
    fun inject(fragment: TvPreferencesFragment) {
        fragment.model = UserInformationViewModel(
            graph.configurationRepository,
            graph.tokenRepository,
            graph.contextHelper,
            graph.languagesHelper,
            graph.userRepository,
            logoProvider
        )
    }

    /**
     * Like the other TV vendor screens, it takes the model from tvVendorsModel, plus the graph's
     * UI provider.
     */
    fun inject(fragment: TvVendorListFragment) {
        fragment.model = tvVendorsModel()
        fragment.uiProvider = graph.uiProvider
    }
}
