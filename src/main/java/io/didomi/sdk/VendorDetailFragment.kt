/*
 * Shows one vendor's details in a bottom sheet. onViewCreated reads the vendor selected in
 * VendorsViewModel and binds each section, and a section is hidden whenever the model returns null
 * for it. The consent and legitimate-interest toggles write their new state to the model and
 * commit it at once. Device storage disclosures may load asynchronously: a LiveData observer waits
 * for completion and then fills a RecyclerView, whose item clicks select a position in
 * VendorStorageViewModel and open the disclosure sheet. Bindings and the observer exist only
 * between onCreateView and onDestroyView, so each bind step checks binding for null.
 */
package io.didomi.sdk

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import io.didomi.sdk.ChoiceListAdapter.OnItemClickListener
import io.didomi.sdk.models.DeviceStorageDisclosures
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.view.mobile.DidomiToggle
import javax.inject.Inject

internal class VendorDetailFragment : ConsentBottomSheetFragment() {

    @Inject
    lateinit var disclosuresModel: VendorStorageViewModel

    @Inject
    lateinit var model: VendorsViewModel

    @Inject
    lateinit var themeProvider: ThemeProvider

    @Inject
    lateinit var uiProvider: ConsentToggle

    /**
     * The theme provider serves as the sheet configuration, so every color, style and view factory
     * used below comes from it.
     */
    override val sheetConfig get() = themeProvider

    /**
     * Non-null only between onCreateView and onDestroyView; the bind methods use binding?.let, so
     * they do nothing once the view is gone.
     */
    private var binding: FragmentVendorDetailBinding? = null
    private var footerBinding: VendorsFooterBinding? = null
    /**
     * Holds the device storage observer while loading is pending, so it can be removed after the
     * result arrives or when the view is destroyed.
     */
    private var modelObserver: Observer<Boolean>? = null

    /**
     * The position is recorded in disclosuresModel before the child sheet is shown, so the sheet
     * can read the selection when it opens.
     */
    private val disclosuresListener = object : OnItemClickListener {
        override fun onItemSelected(vendorPosition: Int) {
            disclosuresModel.selectPosition(vendorPosition)
            DeviceStorageDisclosureFragment.show(childFragmentManager)
        }
    }

    private val vendorTracker = FragmentDismissHelper()

    /**
     * Injection happens before super.onAttach, so the injected fields are set before the base
     * class's attach logic runs; when getComponentOrDismiss returns null, nothing is injected.
     */
    override fun onAttach(context: Context) {
        getComponentOrDismiss()?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentVendorDetailBinding.inflate(inflater, container, false)
        this.binding = binding

        // We need to bind to the footer's root
        footerBinding = VendorsFooterBinding.bind(binding.footer.root)

        return binding.root
    }

    /**
     * Teardown order: stop the dismiss tracker, remove any pending storage observer, stop logo
     * observation, detach the list's adapter and layout manager, and only then drop the bindings
     * that those steps still read.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        vendorTracker.cancelObservation()

        unobserveDeviceStorage()

        // Stop logo observation
        model.logoProvider.stopObserving(viewLifecycleOwner)

        // Dispose the disclosures
        binding?.vendorDeviceStorageDisclosuresList?.apply {
            adapter = null
            layoutManager = null
        }

        // Dispose the binding
        binding = null
        footerBinding = null

        model.isUpdatingSelection = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a selected vendor nothing can be bound, so the sheet logs, dismisses and returns
        // before registering the preferences tracker.
        val selectedVendor = model.selectedVendor.value
        if (selectedVendor == null) {
            Log.e("Vendor not initialized, abort")
            dismiss()
            return
        }

        binding?.let {
            // Set header logo
            it.vendorDetailHeader.bindLogo(
                model.logoProvider,
                viewLifecycleOwner,
                model.currentLanguage,
                preferencesTheme = sheetConfig.viewFactory
            )

            // Setup the close button
            it.closeButton.apply {
                ViewAccessibility.applyAccessibility(this, model.closeButtonAccessibility)

                applyTint(this, sheetConfig.contrastColor)

                // The method reference ignores the clicked view and only dismisses the sheet.
                setOnClickListener(::onDismissClicked)
            }

            // Bind Vendor title
            it.vendorTitle.apply {
                applyTheme(this, sheetConfig.viewFactory.titleStyle)
                text = model.buildVendorTitle(selectedVendor)
            }

            it.consentDataprocessingSwitch.apply {
                ViewAccessibility.applyAccessibility(this, model.consentAccessibility)

                setIsDarkTheme(sheetConfig.isColorUnset)
                // The consent toggle falls back to UNKNOWN when the model has no state yet,
                // whereas the legitimate-interest toggle below keeps its current state in that
                // case.
                state = model.selectedVendorConsentState.value ?: DidomiToggle.State.UNKNOWN
                setCallback(object : DidomiToggle.StateChangeListener {
                    override fun onStateChanged(toggle: DidomiToggle, state: DidomiToggle.State) {
                        // The new state is stored and committed before the accessibility state is
                        // refreshed from the model, so the announced state matches the saved
                        // choice.
                        model.updateVendorConsentState(state)
                        model.commitChoices()

                        ViewAccessibility.updateAccessibilityState(
                            this@apply,
                            model.consentAccessibility
                        )
                    }
                })
            }

            it.liDataprocessingSwitch.apply {
                ViewAccessibility.applyAccessibility(this, model.legIntToggleItem)

                setIsDarkTheme(sheetConfig.isColorUnset)
                model.selectedVendorLegIntState.value?.let { state ->
                    this.state = state
                }
                setCallback(object : DidomiToggle.StateChangeListener {
                    override fun onStateChanged(toggle: DidomiToggle, state: DidomiToggle.State) {
                        model.updateVendorLegIntState(state)
                        model.commitChoices()

                        ViewAccessibility.updateAccessibilityState(
                            this@apply,
                            model.legIntToggleItem
                        )
                    }
                })
            }

            // Each section binder hides its own header, list and separator when the model has
            // nothing for this vendor, so sections can disappear independently.
            bindConsentDataProcessing(selectedVendor)
            bindLiDataProcessing(selectedVendor)
            bindAdditionalDataProcessing(selectedVendor)
            bindEssentialPurposes(selectedVendor)
            bindDataCategories(selectedVendor)
            bindVendorLinks(selectedVendor)
            bindCookies(selectedVendor)

            // Runs after bindCookies because a pending or empty storage result copies the cookies
            // disclaimer's visibility onto its title.
            loadDeviceStorage(selectedVendor)

            updateFooter()
        }

        // Registered last, only for a successfully bound vendor; onDestroyView cancels it.
        vendorTracker.observePreferencesState(this, uiProvider)
    }

    /**
     * The model returns a title and item list pair, or null to hide the section. The list is
     * cleared before rows are added, so rebinding never duplicates rows, and each row receives its
     * index.
     */
    private fun bindConsentDataProcessing(vendor: InternalVendor) {
        binding?.let { binding ->
            val dataProcessingDisplay = model.getConsentDataProcessing(vendor)

            if (dataProcessingDisplay == null) {
                binding.vendorConsentDataprocessingHeader.visibility = View.GONE
                binding.vendorConsentDataprocessingList.visibility = View.GONE
                binding.vendorConsentSeparator.visibility = View.GONE
                return
            }

            binding.consentDataprocessingTitle.apply {
                applyTheme(this, sheetConfig.viewFactory.titleStyle)
                text = dataProcessingDisplay.first
            }
            binding.vendorConsentDataprocessingList.apply {
                removeAllViews()

                dataProcessingDisplay.second.forEachIndexed { i, item ->
                    val view = DataProcessingView(context)
                    view.bind(i, item, sheetConfig.viewFactory)
                    addView(view)
                }

                setAccessibilityCollection(this)
            }

            binding.vendorConsentSeparator.apply {
                VisibilityHelper.styleSeparator(this, sheetConfig)
            }
        }
    }

    /**
     * The title shows when hasDeviceStorage is true. The duration disclaimer also needs
     * usesStorage; otherwise only the disclaimer is hidden and the title stays. Without device
     * storage, both are hidden.
     */
    private fun bindCookies(vendor: InternalVendor) {
        binding?.let {
            if (hasDeviceStorage(vendor)) {
                val storageLabel = model.getDeviceStorageLabel()
                it.vendorCookiesSectionTitle.apply {
                    applyTheme(this, sheetConfig.viewFactory.titleStyle)
                    text = storageLabel
                }

                // Cookie duration
                it.vendorCookiesSectionDisclaimer.apply {
                    if (usesStorage(vendor)) {
                        applyTheme(this, sheetConfig.viewFactory.descriptionStyle)
                        text = model.getCookieDurationText(vendor)
                    } else {
                        visibility = View.GONE
                    }
                }
            } else {
                it.vendorCookiesSectionTitle.visibility = View.GONE
                it.vendorCookiesSectionDisclaimer.visibility = View.GONE
            }
        }
    }

    /**
     * Follows the same pattern as bindConsentDataProcessing, but uses the legitimate-interest pair
     * and its own header, list and separator.
     */
    private fun bindLiDataProcessing(vendor: InternalVendor) {
        binding?.let { binding ->
            val dataProcessingDisplay = model.getLegIntDataProcessing(vendor)

            if (dataProcessingDisplay == null) {
                binding.vendorLiDataprocessingHeader.visibility = View.GONE
                binding.vendorLiDataprocessingList.visibility = View.GONE
                binding.vendorLiSeparator.visibility = View.GONE
                return
            }

            binding.liDataprocessingTitle.apply {
                applyTheme(this, sheetConfig.viewFactory.titleStyle)
                text = dataProcessingDisplay.first
            }
            binding.vendorLiDataprocessingList.apply {
                removeAllViews()

                dataProcessingDisplay.second.forEachIndexed { i, item ->
                    val view = DataProcessingView(context)
                    view.bind(i, item, sheetConfig.viewFactory)
                    addView(view)
                }

                setAccessibilityCollection(this)
            }

            binding.vendorLiSeparator.apply {
                VisibilityHelper.styleSeparator(this, sheetConfig)
            }
        }
    }

    /**
     * One privacy policy URL controls both the disclaimer and the privacy link, so they are shown
     * or hidden together. The IAB TCF link follows isIabVendorShown, and the legitimate-interest
     * claim link follows its own URL.
     */
    private fun bindVendorLinks(vendor: InternalVendor) {
        val privacyPolicyUrl = model.getPrivacyPolicyUrl(vendor)

        // Setup disclaimer.
        binding?.privacyPolicyDisclaimer?.let {
            if (privacyPolicyUrl == null) {
                it.visibility = View.GONE
            } else {
                it.text = model.getDisclaimerText(vendor)
                applyTheme(it, sheetConfig.viewFactory.disclaimerStyle)
            }
        }

        // Setup link to IAB TCF website.
        binding?.iabTcfLink?.let {
            if (!model.isIabVendorShown(vendor)) {
                it.visibility = View.GONE
            } else {
                applyTheme(it, sheetConfig.viewFactory.linkStyle)

                val spannable = model.buildUnderlinedTransparencyLink()
                // Text colors are read after the link style is applied, so the external link icons
                // follow the themed colors.
                val textColors = it.getTextColors()
                it.text = withExternalLinkIcons(spannable, it, textColors)

                ViewAccessibility.applyAccessibilityState(it, labelText = model.iabTcfWebsiteLabel)

                // Opens model.vendorPolicyUrl, which is read from the model rather than from this
                // vendor.
                it.setOnClickListener { view -> openVendorPolicy(this, it, view) }
            }
        }

        // Setup privacy policy link.
        binding?.privacyLink?.let {
            if (privacyPolicyUrl == null) {
                it.visibility = View.GONE
            } else {
                applyTheme(it, sheetConfig.viewFactory.linkStyle)

                val spannable = model.buildPrivacyPolicyLink(vendor)
                val textColors = it.getTextColors()
                it.text = withExternalLinkIcons(spannable, it, textColors)

                ViewAccessibility.applyAccessibilityState(it, labelText = model.privacyPolicyLabel)

                // privacyPolicyUrl is non-null in this branch, so the captured value passes as a
                // String.
                it.setOnClickListener { button ->
                    onExternalLinkClick(
                        privacyPolicyUrl,
                        it,
                        button
                    )
                }
            }
        }

        // Setup legitimate interest claim link.
        binding?.legIntClaimLink?.let {
            val legIntClaimUrl = model.getLegIntClaimUrl(vendor)
            if (legIntClaimUrl == null) {
                it.visibility = View.GONE
            } else {
                applyTheme(it, sheetConfig.viewFactory.linkStyle)

                ViewAccessibility.applyAccessibilityState(it, labelText = model.legIntLabel)

                it.setOnClickListener { button ->
                    onPurposeLinkClick(
                        legIntClaimUrl,
                        it,
                        button
                    )
                }

                // Here the listener is set before the text, unlike the two links above; neither
                // step reads the other.
                val spannable = model.buildUnderlinedLegIntLink()
                val textColors = it.getTextColors()
                it.text = withExternalLinkIcons(spannable, it, textColors)
            }
        }
    }

    /**
     * Styles the optional bottom divider, then sets the footer: it is hidden entirely when
     * isIabTransparencyEnabled is true, and otherwise shows only the tinted logo.
     */
    private fun updateFooter() {
        binding?.let {
            val bottomDivider = it.bottomDivider
            // The binding exposes bottomDivider as nullable, so styling is skipped when the layout
            // has none.
            if (bottomDivider != null) {
                // Setup bottom divider
                VisibilityHelper.styleDivider(bottomDivider, sheetConfig)
            }
        }

        footerBinding?.let {
            val isIabTransparencyEnabled = model.isIabTransparencyEnabled

            // When the configuration hides the SDK's logo (isIabTransparencyEnabled), the whole
            // footer is hidden. Otherwise only the tinted logo remains visible.
            if (isIabTransparencyEnabled) {
                it.root.visibility = View.GONE
            } else {
                it.vendorsSubtext.visibility = View.GONE
                it.buttonSave.visibility = View.GONE

                it.vendorLogo.apply {
                    visibility = View.VISIBLE
                    applyTint(this, sheetConfig.logoColor)
                }
            }
        }
    }

    /**
     * Same hide-or-fill pattern as the data processing sections, fed by the model's essential
     * purposes pair.
     */
    private fun bindEssentialPurposes(vendor: InternalVendor) {
        binding?.let { binding ->
            val essentialPurposeDisplay = model.getEssentialPurposes(vendor)

            if (essentialPurposeDisplay == null) {
                binding.vendorEssentialPurposesTitle.visibility = View.GONE
                binding.vendorEssentialPurposesList.visibility = View.GONE
                binding.vendorEssentialPurposesSeparator.visibility = View.GONE
                return
            }

            binding.vendorEssentialPurposesTitle.apply {
                applyTheme(this, sheetConfig.viewFactory.titleStyle)
                text = essentialPurposeDisplay.first
            }

            binding.vendorEssentialPurposesList.apply {
                removeAllViews()

                essentialPurposeDisplay.second.forEachIndexed { i, item ->
                    val view = DataProcessingView(context)
                    view.bind(i, item, sheetConfig.viewFactory)
                    addView(view)
                }

                setAccessibilityCollection(this)
            }

            binding.vendorEssentialPurposesSeparator.apply {
                VisibilityHelper.styleSeparator(this, sheetConfig)
            }
        }
    }

    /**
     * Same hide-or-fill pattern, fed by the model's additional data processing pair.
     */
    private fun bindAdditionalDataProcessing(vendor: InternalVendor) {
        binding?.let { binding ->
            val additionalDataProcessing = model.getAdditionalDataProcessing(vendor)

            if (additionalDataProcessing == null) {
                binding.vendorAdditionalDataprocessingTitle.visibility = View.GONE
                binding.vendorAdditionalDataprocessingList.visibility = View.GONE
                binding.vendorAdditionalDataprocessingSeparator.visibility = View.GONE
                return
            }

            binding.vendorAdditionalDataprocessingTitle.apply {
                applyTheme(this, sheetConfig.viewFactory.titleStyle)
                text = additionalDataProcessing.first
            }

            binding.vendorAdditionalDataprocessingList.apply {
                removeAllViews()

                additionalDataProcessing.second.forEachIndexed { i, item ->
                    val view = DataProcessingView(context)
                    view.bind(i, item, sheetConfig.viewFactory)
                    addView(view)
                }

                setAccessibilityCollection(this)
            }

            binding.vendorAdditionalDataprocessingSeparator.apply {
                VisibilityHelper.styleSeparator(this, sheetConfig)
            }
        }
    }

    /**
     * Unlike the purpose lists, category rows get no index, use the description style, and the
     * list is not marked as an accessibility collection.
     */
    private fun bindDataCategories(vendor: InternalVendor) {
        binding?.let { binding ->
            val dataCategories = model.getDataCategories(vendor)

            if (dataCategories == null) {
                binding.vendorDataCategoriesTitle.visibility = View.GONE
                binding.vendorDataCategoriesList.visibility = View.GONE
                binding.vendorDataCategoriesSeparator.visibility = View.GONE
                return
            }

            binding.vendorDataCategoriesTitle.apply {
                applyTheme(this, sheetConfig.viewFactory.titleStyle)
                text = dataCategories.first
            }

            binding.vendorDataCategoriesList.apply {
                removeAllViews()

                dataCategories.second.forEach { item ->
                    val view = DataCategoryView(context)
                    view.bind(item, sheetConfig.viewFactory.descriptionStyle)
                    addView(view)
                }
            }

            binding.vendorDataCategoriesSeparator.apply {
                VisibilityHelper.styleSeparator(this, sheetConfig)
            }
        }
    }

    /**
     * When loading has already finished, it binds at once with no observer or loader. Otherwise it
     * shows a tinted loader, registers and stores the observer, and only then starts the load, so
     * a completion published by that load reaches the observer.
     */
    private fun loadDeviceStorage(vendor: InternalVendor) {
        // If the completion task is already executed, simply bind the disclosures.
        if (model.isDeviceStorageComplete) {
            bindDeviceStorageDisclosures(vendor)
            return
        }

        binding?.vendorDeviceStorageDisclosuresLoader?.apply {
            indeterminateTintList = ColorStateList.valueOf(sheetConfig.translucentColor)
            visibility = View.VISIBLE
        }

        // Observe readiness: when the handler completes the task, bind the disclosures.
        Observer<Boolean> { onDeviceStorageResult(this, vendor, it) }.apply {
            // LiveData delivers its current value on registration, so a stored false triggers
            // syncCookiesVisibility immediately through onDeviceStorageResult.
            model.deviceStorageCompleteState.observe(this@VendorDetailFragment, this)
            modelObserver = this
        }

        // Load disclosures for the provided vendor.
        model.loadVendorDeviceStorageDisclosures(vendor)
    }

    /**
     * Produces one of three outcomes: a list of disclosures, a device storage link when only a URL
     * exists, or neither, in which case the cookies title is synced to its disclaimer.
     */
    private fun bindDeviceStorageDisclosures(vendor: InternalVendor) {
        binding?.apply {
            // Hide loader from this view.
            vendorDeviceStorageDisclosuresLoader.visibility = View.GONE

            // Show disclosures only if the model has it for the given vendor.
            if (!model.hasDeviceStorageDisclosures(vendor)) {
                // Hide disclosures.
                vendorDeviceStorageDisclosuresList.visibility = View.GONE

                // Show "device storage" link if available, otherwise hide it.
                if (!model.hasDeviceStorageUrl(vendor)) {
                    vendorDeviceStorageDisclosuresLink.visibility = View.GONE

                    // The cookies title then follows the disclaimer's visibility, so the title
                    // hides when bindCookies has already hidden the disclaimer.
                    syncCookiesVisibility()
                } else {
                    vendorDeviceStorageDisclosuresLink.apply {
                        setTextColor(sheetConfig.contrastColor)

                        text = model.getDeviceStorageLink(vendor)
                        movementMethod = LinkMovementMethod.getInstance()

                        // The link color is applied only when hasLogoUrl is set; otherwise the
                        // links keep their existing link color.
                        if (sheetConfig.hasLogoUrl) {
                            setLinkTextColor(sheetConfig.linkColor)
                        }
                    }
                }
            } else {
                // Hide link.
                vendorDeviceStorageDisclosuresLink.visibility = View.GONE

                // The cast throws when the vendor's disclosures are null, so this line is reached
                // only after hasDeviceStorageDisclosures returned true for the vendor.
                disclosuresModel.loadVendor(
                    vendor.name,
                    vendor.deviceStorageDisclosures as DeviceStorageDisclosures
                )

                // Setup list of the disclosures.
                vendorDeviceStorageDisclosuresList.apply {
                    // toMutableList gives the adapter its own copy, so later changes to
                    // disclosuresModel.listItems do not reach this list.
                    val listAdapter = ChoiceListAdapter(
                        disclosuresListener,
                        disclosuresModel.listItems.toMutableList(),
                        sheetConfig
                    )

                    adapter = listAdapter
                    layoutManager = LinearLayoutManager(context)

                    // Uses the dark divider when isColorUnset is set, the same flag that switches
                    // the toggles to their dark theme.
                    val dividerDrawable = ColorDrawable(
                        context.getColor(
                            if (sheetConfig.isColorUnset) R.color.didomi_dark_divider
                            else R.color.didomi_light_divider
                        )
                    )
                    addItemDecoration(DividerItemDecoration(dividerDrawable))
                }

                // Show disclosures.
                vendorDeviceStorageDisclosuresList.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Does nothing when no observer is pending, and clears the field after removal, so repeated
     * calls remove it only once.
     */
    private fun unobserveDeviceStorage() {
        modelObserver?.let {
            model.deviceStorageCompleteState.removeObserver(it)
            modelObserver = null
        }
    }

    /**
     * Only an explicit true counts as completion: the observer is removed first so later emissions
     * cannot rebind, then the disclosures are bound. False or null only syncs the cookies title.
     */
    private fun onDeviceStorageResult(
        fragment: VendorDetailFragment,
        vendor: InternalVendor,
        isComplete: Boolean?
    ) {
        if (isComplete == true) {
            fragment.unobserveDeviceStorage()
            fragment.bindDeviceStorageDisclosures(vendor)
        } else {
            fragment.syncCookiesVisibility()
        }
    }

    private fun onExternalLinkClick(link: String, button: AppCompatButton, view: View) {
        openLinkUrl(link, button, view)
    }

    private fun onDismissClicked(view: View) {
        dismiss()
    }

    private fun onPurposeLinkClick(link: String, button: AppCompatButton, view: View) {
        openUrl(link, button, view)
    }

    /**
     * Opens the URL in an ACTION_VIEW intent through the button's context; startActivity throws
     * ActivityNotFoundException when no app can handle it.
     */
    private fun openVendorPolicy(
        fragment: VendorDetailFragment,
        policyButton: AppCompatButton,
        view: View
    ) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(fragment.model.vendorPolicyUrl))
        policyButton.context.startActivity(intent)
    }

    /**
     * Same ACTION_VIEW launch as openLinkUrl, used for the legitimate-interest claim link.
     */
    private fun openUrl(link: String, button: AppCompatButton, view: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        button.context.startActivity(intent)
    }

    /**
     * Same ACTION_VIEW launch, used for the privacy policy link.
     */
    private fun openLinkUrl(link: String, button: AppCompatButton, view: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        button.context.startActivity(intent)
    }

    /**
     * Copies the disclaimer's visibility onto the cookies title, so both show or hide together
     * while the disclosures are missing or still loading.
     */
    private fun syncCookiesVisibility() {
        binding?.let {
            it.vendorCookiesSectionTitle.visibility = it.vendorCookiesSectionDisclaimer.visibility
        }
    }

    companion object {
        /**
         * The tag check keeps a second sheet from being added while one with the same tag is
         * already registered in this manager; the duplicate request is only logged.
         */
        fun show(fragmentManager: FragmentManager) {
            if (fragmentManager.findFragmentByTag("VendorDetailFragment") == null) {
                VendorDetailFragment().show(fragmentManager, "VendorDetailFragment")
            } else {
                Log.w("Fragment with tag 'VendorDetailFragment' is already present")
            }
        }
    }
}
