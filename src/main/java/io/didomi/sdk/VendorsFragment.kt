/*
 * Bottom sheet that lists vendors with per-vendor and bulk consent toggles, backed by
 * VendorsViewModel. onViewCreated first calls cancelChoices, then builds the list from the model.
 * Adapter callbacks write each toggle into the model and then redraw the affected rows. The
 * selected vendor's consent and legitimate-interest LiveData also push changes back into the list.
 * onDestroyView removes those observers and clears the bindings, so every later use of binding or
 * footerBinding goes through safe calls.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import io.didomi.sdk.ToggleItem.Index as IndexItem
import io.didomi.sdk.ToggleItem.Vendor as VendorItem
import io.didomi.sdk.events.PreferencesClickVendorSaveChoicesEvent
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.view.mobile.DidomiToggle
import javax.inject.Inject

/**
 * A [ConsentBottomSheetFragment] to show a list of vendors
 */
internal class VendorsFragment : ConsentBottomSheetFragment() {

    @Inject
    internal lateinit var model: VendorsViewModel

    @Inject
    lateinit var themeProvider: ThemeProvider

    override val sheetConfig: ThemeProvider get() = themeProvider

    @Inject
    internal lateinit var uiProvider: ConsentToggle

    /**
     * Non-null only between onCreateView and onDestroyView; callbacks that arrive outside that
     * window find no adapter and do nothing.
     */
    private var binding: VendorsFragmentBinding? = null

    private var footerBinding: VendorsFooterBinding? = null

    private val saveClickListener = View.OnClickListener { v -> handleSaveClick(v) }
    private val closeClickListener = View.OnClickListener { v -> handleCloseClick(v) }

    /**
     * Each handler updates the model before rebuilding items, so the rebuilt rows already show the
     * new state.
     */
    private val vendorListener = object : VendorListAdapter.Callback {
        override fun getVendorDetails(vendor: InternalVendor): VendorItem.DetailedInfo {
            return model.buildVendorItemState(vendor)
        }

        override fun onHeaderClicked() {
            UserInfoFragment.show(childFragmentManager)
        }

        override fun onVendorDetailsClicked(vendor: InternalVendor) {
            // The device-storage state and the selected vendor are set before VendorDetailFragment
            // is shown.
            model.setVendorDeviceStorageState(vendor)
            model.selectVendor(vendor)
            VendorDetailFragment.show(childFragmentManager)
        }

        override fun onVendorToggleChanged(vendor: InternalVendor, consentStatus: DidomiToggle.State) {
            // An individual toggle is committed immediately with commitChoices, while the bulk
            // handler below only applies statuses and sets the bulk state.
            model.applyVendorStatus(vendor, consentStatus)
            model.commitChoices()
            // Only the changed vendor row and the bulk row are replaced, since one vendor can
            // change whether all vendors are enabled or disabled.
            val adapter = binding?.recyclerView?.adapter as? VendorListAdapter
            adapter?.updateVendorItem(
                vendorItem = model.buildVendorItem(vendor),
                bulkItem = model.buildBulkItem(),
            )
        }

        override fun onVendorBulkToggleChanged(state: DidomiToggle.State?) {
            // Without an explicit state, derive the next one from the current state of all vendors
            val newState = state ?: when {
                // Example cycle: all vendors enabled gives DISABLED, all disabled gives UNKNOWN,
                // and any mix gives ENABLED.
                model.isAllVendorsEnabled -> DidomiToggle.State.DISABLED
                model.isAllVendorsDisabled -> DidomiToggle.State.UNKNOWN
                else -> DidomiToggle.State.ENABLED
            }
            model.applyStatusToAllVendors(consentStatus = newState)
            model.setBulkToggleState(newState)

            val adapter = binding?.recyclerView?.adapter as? VendorListAdapter
            // A bulk change can touch every row, so the whole list is rebuilt instead of patched.
            adapter?.setItems(model.buildVendorItems())
        }
    }

    private val vendorsLifecycleHelper = FragmentDismissHelper()

    override fun onAttach(context: Context) {
        // Injection has to happen before super.onAttach; when getComponentOrDismiss returns null,
        // nothing is injected and the lateinit fields stay unset.
        getComponentOrDismiss()?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = VendorsFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        footerBinding = VendorsFooterBinding.bind(binding.footerBinding.root)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        vendorsLifecycleHelper.cancelObservation()

        // Clean up LiveData observations
        model.selectedVendorConsentState.removeObservers(viewLifecycleOwner)
        model.selectedVendorLegIntState.removeObservers(viewLifecycleOwner)
        model.logoProvider.stopObserving(viewLifecycleOwner)

        // Clean up RecyclerView
        binding?.recyclerView?.apply {
            // Clearing the adapter drops its reference to vendorListener and to the vendor items
            // once the view is gone.
            adapter = null
            layoutManager = null
        }

        // Null out binding references
        binding = null
        footerBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before any item is built, so buildVendorItems below sees the state after
        // cancellation.
        model.cancelChoices()

        binding?.run {
            header.bindLogo(
                logoProvider = model.logoProvider,
                lifecycleOwner = viewLifecycleOwner,
                title = model.currentLanguage,
                preferencesTheme = themeProvider.viewFactory,
            )
            closeButton.apply {
                ViewAccessibility.applyAccessibility(this, model.buildCloseToPurposesItem())
                applyTint(this, themeProvider.contrastColor)
                setOnClickListener(closeClickListener)
            }

            recyclerView.apply {
                val items = model.buildVendorItems()
                adapter = VendorListAdapter(
                    vendorItems = items.toMutableList(),
                    themeProvider = themeProvider,
                    callback = vendorListener,
                )
                // With no animator, rows replaced through updateVendorItem change in place without
                // an animation.
                itemAnimator = null
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

                val maxWidth = resources.getDimensionPixelSize(R.dimen.didomi_content_max_width)
                val currentScreenWidth = resources.displayMetrics.widthPixels
                if (currentScreenWidth > maxWidth) {
                    // Add the horizontal margin to have the list centered.
                    val margin = (currentScreenWidth - maxWidth) / 2
                    setPadding(margin, 0, margin, 0)
                }

                addItemDecoration(
                    VendorsSeparatorDecoration(
                        this,
                        model.isBulkItemEnabled,
                        themeProvider
                    )
                )

                // Accessibility : Inform the number of vendors
                val count = items.filterIsInstance<VendorItem>().size + items.filterIsInstance<IndexItem>().size
                setAccessibilityCollectionInfo(count)
                attachHeaderAccessibility(header)

                // Optimization
                setHasFixedSize(true)
            }

            VisibilityHelper.applyTheme(bottomDivider, themeProvider)
        }

        footerBinding?.run {
            subtext.apply {
                setTextColor(themeProvider.contrastColor)
                text = model.purposesText
                // Hidden when purposesText is null, empty or only whitespace.
                visibility = if (model.purposesText.isNullOrBlank()) View.GONE else View.VISIBLE
            }

            saveButton.apply {
                ViewAccessibility.applyAccessibility(this, model.saveVendorButton)
                applyTheme(themeProvider.viewFactory.buttonTheme)
                text = model.saveButtonTitle
                setOnClickListener(saveClickListener)
            }

            vendorLogo.apply {
                if (model.isIabTransparencyEnabled) {
                    visibility = View.GONE
                } else {
                    applyTint(this, themeProvider.logoColor)
                    visibility = View.VISIBLE
                }
            }
        }

        // Observe the consent state of the selected vendor
        val viewModel = model
        viewModel.selectedVendorConsentState.observe(viewLifecycleOwner) { consentStatus ->
            if (consentStatus != null && !viewModel.isUpdatingSelection) {
                val vendor = viewModel.selectedVendor.value
                if (vendor != null && viewModel.hasPurposes(vendor)) {
                    updateVendorConsent(vendor, consentStatus)
                }
            }
        }

        viewModel.selectedVendorLegIntState.observe(viewLifecycleOwner) { legIntConsentStatus ->
            if (legIntConsentStatus != null && !viewModel.isUpdatingSelection) {
                val vendor = viewModel.selectedVendor.value
                if (vendor != null && viewModel.hasLegIntPurposes(vendor)) {
                    updateLegIntConsent(vendor, legIntConsentStatus)
                }
            }
        }

        // Setup fragment observation
        vendorsLifecycleHelper.observePreferencesState(
            this,
            uiProvider
        )
    }

    /**
     * Unlike onVendorToggleChanged, this path applies the state without calling commitChoices.
     */
    private fun updateVendorConsent(vendor: InternalVendor, consentStatus: DidomiToggle.State) {
        model.applyVendorConsent(vendor, consentStatus)
        val adapter = binding?.recyclerView?.adapter as? VendorListAdapter
        adapter?.updateVendorItem(
            vendorItem = model.buildVendorItem(vendor),
            bulkItem = model.buildBulkItem(),
        )
    }

    private fun updateLegIntConsent(vendor: InternalVendor, legIntState: DidomiToggle.State) {
        model.applyVendorLegInt(vendor, legIntState)
        val adapter = binding?.recyclerView?.adapter as? VendorListAdapter
        adapter?.updateVendorItem(
            vendorItem = model.buildVendorItem(vendor),
            bulkItem = model.buildBulkItem(),
        )
    }

    /**
     * Closing dismisses the sheet without publishing any event.
     */
    private fun handleCloseClick(@Suppress("UNUSED_PARAMETER") v: View) = dismiss()

    private fun handleSaveClick(@Suppress("UNUSED_PARAMETER") v: View) {
        // The save event is published before the sheet is dismissed.
        model.publishEvent(PreferencesClickVendorSaveChoicesEvent())
        dismiss()
    }

    companion object {
        fun showVendors(fragmentManager: FragmentManager) {
            // A fragment already shown under the same tag blocks a second one, so repeated calls
            // such as a double tap open only one sheet.
            if (fragmentManager.findFragmentByTag("VendorsFragment") != null) {
                Log.w(
                    "Fragment with tag 'VendorsFragment' is already present"
                )
                return
            }
            val vendorsFragment = VendorsFragment()
            vendorsFragment.show(
                fragmentManager,
                "VendorsFragment"
            )
        }
    }
}
