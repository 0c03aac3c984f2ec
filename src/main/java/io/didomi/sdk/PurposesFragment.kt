/*
 * Shows a bottom-sheet dialog that lists purposes and purpose categories with toggles, plus a
 * footer of save, agree-to-all and disagree-to-all buttons, all driven by an injected view model.
 * The companion show() stores an optional sub-screen filter in the arguments. onAttach injects the
 * dependencies, onCreateDialog sets cancelability and may open another screen at once, and
 * onCreateView inflates the binding. onViewCreated refreshes the model, wires the list, the footer
 * and the LiveData observers. User actions reach the model through purposeListListener; the
 * adapter rows are then patched, and updateFooter rebuilds the footer from the model's footer
 * state. The binding is non-null only between onCreateView and onDestroyView, so every helper goes
 * through binding?. and does nothing once the view is gone.
 */
package io.didomi.sdk

import io.didomi.sdk.ListItem as ListItem7

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.events.PreferencesClickViewVendorsEvent
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.view.mobile.DidomiToggle
import javax.inject.Inject

/**
 * Dependencies are field-injected in onAttach, so the lateinit fields below, and every lazy value
 * that reads them, must not be touched before then.
 */
internal class PurposesFragment : ConsentBottomSheetFragment() {

    @Inject
    lateinit var model: PurposesViewModel

    @Inject
    lateinit var themeProvider: ThemeProvider

    @Inject
    lateinit var navigationManager: Didomi

    /**
     * Set in onCreateView and cleared in onDestroyView; posted callbacks and list callbacks that
     * run outside that window find it null.
     */
    private var binding: PurposesFragmentBinding? = null
    /**
     * Reading this before injection throws UninitializedPropertyAccessException, because it
     * returns the lateinit themeProvider.
     */
    override val sheetConfig: ThemeProvider
        get() = themeProvider

    /**
     * Observation starts at the end of onViewCreated and is cancelled in onDestroyView, once per
     * view.
     */
    private val stateTracker = FragmentDismissHelper()

    /**
     * Computed once per fragment instance and kept across view recreation; it decides close button
     * visibility, header padding and whether the dialog may be cancelled.
     */
    private val showCloseButton: Boolean by lazy {
        model.isLegIntToggleAllowed()
    }

    /**
     * Null when the model asks for default colors; otherwise it is the theme's historicLogoColor.
     * It is passed unchanged to every footer configure call.
     */
    private val anchorIndex: Int? by lazy {
        if (model.shouldUseDefaultColors(true)) {
            null
        } else {
            sheetConfig.historicLogoColor
        }
    }

    /**
     * Cached once; supplies the primary and secondary button styles used in onViewCreated and the
     * theme handed to the footer.
     */
    private val footerTheme: ThemeTextStyles by lazy {
        sheetConfig.viewFactory
    }

    /**
     * From API 33 the typed getSerializable overload is used, and older versions fall back to the
     * deprecated untyped lookup. The value is null when there are no arguments or the key is
     * missing.
     */
    private val subScreenType: VendorFilter? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(OPEN_SUBSCREEN_KEY, VendorFilter::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.get(OPEN_SUBSCREEN_KEY) as VendorFilter?
        }
    }

    companion object {
        /**
         * Written by show() and read by subScreenType, so both must use this same key.
         */
        const val OPEN_SUBSCREEN_KEY = "OPEN_SUBSCREEN"

        /**
         * The tag lookup stops a second sheet from stacking on the first; when one is already
         * present, only a warning is logged and this call's subScreenType is dropped.
         */
        fun show(fragmentManager: FragmentManager, subScreenType: VendorFilter) {
            if (fragmentManager.findFragmentByTag("PurposesFragment") == null) {
                val vendorsFragment = PurposesFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable(OPEN_SUBSCREEN_KEY, subScreenType)
                    }
                }
                vendorsFragment.show(fragmentManager, "PurposesFragment")
            } else {
                Log.w("Fragment with tag 'PurposesFragment' is already present")
            }
        }
    }

    /**
     * Handle updating the visibility of the information text
     * for the current model state.
     */
    private fun updateCloseButtonVisibility() {
        // The info text fades in over 1000 ms only when it is enabled, non-empty and the footer is
        // not in the disagree state. In the disagree state nothing is changed, so the text keeps
        // its current visibility.
        if (model.isInfoTextEnabled() && model.hasInfoText()) {
            if (!model.isFooterDisagreeState()) {
                binding?.infoText?.fadeIn(1000L)
            }
        } else {
            // Otherwise hide the information text
            binding?.infoText?.visibility = View.GONE
        }
    }

    /**
     * Handle updating the visibility and state of the footer for the current model state.
     */
    private fun updateFooter() {
        // The info text is handled first; then the first matching footer state wins, checked in
        // the order default, disagree, save, and the default layout is used when none matches.
        updateCloseButtonVisibility()

        when {
            model.isFooterDefaultState() -> {
                showFooterDefault()
            }

            model.isFooterDisagreeState() -> {
                showFooterDisagreeEnabled()
            }

            model.isFooterSaveState() -> {
                showFooterSaveEnabled()
            }

            else -> {
                showFooterDefault()
            }
        }
    }

    /**
     * Handle configuring the footer for Save Enabled state.
     */
    private fun showFooterSaveEnabled() {
        // Same arguments as showFooterDisagreeEnabled except the fourth, which is true here.
        binding?.footerView?.configure(
            model.shouldShowSaveButton(),
            model.areAllPurposesSelected(),
            true,
            true,
            anchorIndex,
            footerTheme
        )
    }

    /**
     * Handle configuring the footer for default state.
     */
    private fun showFooterDefault() {
        // Unlike the other two states, the first argument is fixed to true, the save-button flag
        // moves to third place, and the fourth is true only while the all-purposes consent is not
        // visible.
        binding?.footerView?.configure(
            true,
            model.areAllPurposesSelected(),
            model.shouldShowSaveButton(),
            !model.isAllPurposesConsentVisible(),
            anchorIndex,
            footerTheme
        )
    }

    /**
     * Handle configuring the footer for Disagree Enabled state.
     */
    private fun showFooterDisagreeEnabled() {
        binding?.footerView?.configure(
            model.shouldShowSaveButton(),
            model.areAllPurposesSelected(),
            true,
            false,
            anchorIndex,
            footerTheme
        )
    }

    /**
     * Checks whether the last item of the list is visible and updates the footer accordingly.
     */
    private fun updateLastVisibleItem() {
        // With 8 items and position 7 visible last, 7 == 8 - 1 and the override flag becomes true;
        // with position 5 it is false. An empty list gives -1 on both sides, so it counts as fully
        // seen.
        binding?.purposeList?.let { purposeList ->
            val layoutManager = purposeList.layoutManager as? LinearLayoutManager
            val lastVisiblePosition = layoutManager?.findLastVisibleItemPosition()

            model.setPurposeConsentOverridden(
                lastVisiblePosition == purposeList.adapter?.itemCount?.minus(1)
            )

            // The footer is recomputed right after the override flag changes, so it reflects the
            // new value.
            updateFooter()
        }
    }

    override fun onAttach(context: Context) {
        // When no component is returned, injection is skipped and the lateinit fields stay unset;
        // injection runs before super.onAttach.
        getComponentOrDismiss()?.let {
            it.inject(this)
        }

        super.onAttach(context)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        // Cancelling through back or an outside touch also closes the category view in the model,
        // and the preferences as their close button does, so they can be opened again.
        model.closeCategoryView()
        model.closeView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // While consent is required, back presses and outside taps cannot dismiss the sheet.
        // onViewCreated may also set this to false, but nothing sets it back to true.
        val consentRequired = model.isConsentRequired()
        isCancelable = !consentRequired

        // Open the vendors page right away if it was requested
        if (savedInstanceState == null && subScreenType == VendorFilter.Vendors) {
            // Runs only on first creation, so recreating from saved state does not call
            // showNoticeFragment again.
            navigationManager.showNoticeFragment(parentFragmentManager)
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is not attached to the container here; the dialog attaches the returned root
        // itself.
        val binding = PurposesFragmentBinding.inflate(inflater, container, false)
        this.binding = binding

        val root = binding.root
        // Any requested sub-screen hides the root, not only Vendors, and onViewCreated makes it
        // visible again after 300 ms.
        if (savedInstanceState == null && subScreenType != null) {
            // hide our view until we've finished creating the view - then show
            root.visibility = View.GONE
        }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cancelled before the observers are removed and before the binding is cleared.
        stateTracker.cancelObservation()

        // Ensure to clean up and unsubscribe from any observers we've installed
        model.selectedPurposeConsentState.removeObservers(viewLifecycleOwner)
        model.selectedPurposeLegIntState.removeObservers(viewLifecycleOwner)
        model.selectedCategoryState.removeObservers(viewLifecycleOwner)
        model.getLogoProvider().stopObserving(viewLifecycleOwner)

        // Adapter, layout manager and scroll listener are detached before the binding is dropped,
        // so the RecyclerView keeps no callbacks that reach into this fragment.
        binding?.purposeList?.apply {
            adapter = null
            layoutManager = null
            removeOnScrollListener(scrollListener)
        }
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These refreshes run before the list items, labels and toggle states are read below.
        model.reloadViewModelData()
        model.refreshPurposeStates()
        model.refreshCategoryStates()
        model.refreshBulkActionState()
        binding?.let { b ->
            val closeButton = b.closeButton
            closeButton.apply {
                // When the close button is hidden, the dialog is also made non-cancelable further
                // down, so the footer buttons remain the way out.
                if (showCloseButton) {
                    applyAccessibility(model.getCloseButtonAccessibilityLabel())

                    applyTint(sheetConfig.contrastColor)
                    setOnClickListener { model.closeView() }
                } else {
                    visibility = View.GONE
                }
            }

            val headerView = b.headerPurposes
            // The logo observation tied to viewLifecycleOwner is ended by stopObserving in
            // onDestroyView.
            headerView.bindLogo(
                model.getLogoProvider(),
                viewLifecycleOwner,
                model.getDataProcessingTitle(),
                model.getConsentManagementLabel(),
                sheetConfig.viewFactory
            )
            if (showCloseButton) {
                headerView.updatePadding()
            }

            val bottomDivider = b.viewPurposesBottomDivider
            bottomDivider.applyDividerTheme(sheetConfig)

            val purposeList = b.purposeList
            val items = model.getPurposeListItems()
            // purposeListListener and scrollListener are declared later in the class, but Kotlin
            // property initializers run during construction, so both are set by the time this
            // runs.
            purposeList.adapter = PurposesAdapter(
                items,
                sheetConfig,
                purposeListListener
            )

            purposeList.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }

            // Insert dividers between the list sections
            val splitDivider = SectionDividerDecoration(
                purposeList.context,
                sheetConfig,
                dividerForCategoryHeader = model.shouldShowSectionDividers()
            )
            // A new RecyclerView comes with each new view, so adding the decoration here does not
            // stack duplicates.
            purposeList.addItemDecoration(splitDivider)

            purposeList.addOnScrollListener(scrollListener)

            // Center the list content when the screen is wider than the max content width
            val maxWidth = purposeList.resources.getDimensionPixelSize(R.dimen.didomi_content_max_width)
            // The width comes from the display, not from the list. For example, a width of 1440 px
            // with a maximum of 1000 px gives 220 px of padding on each side. When the width is at
            // most the maximum, the padding from the layout is left unchanged.
            val width = purposeList.resources.displayMetrics.widthPixels

            if (width > maxWidth) {
                val diff = (width - maxWidth) / 2
                purposeList.setPadding(
                    diff,
                    0,
                    diff,
                    purposeList.resources.getDimensionPixelSize(R.dimen.didomi_purpose_list_padding_bottom)
                )
            }

            // Set the collection info for accessibility
            purposeList.setAccessibilityCollectionInfo(items.countInstancesOf(PurposeDisplayItem::class.java))
            purposeList.attachHeaderAccessibility(headerView)

            val footerView = b.footerView
            footerView.descriptionText = model.getFooterDescriptionText()

            // Each footer button is optional, and its block is skipped when the footer has none.
            val saveButton = footerView.saveButton
            saveButton?.apply {
                applyTheme(footerTheme.primaryButtonStyle)
                applyAccessibility(model.getSaveButtonAccessibilityLabel())
                setOnClickListener {
                    model.saveSelectedPurposeChoices()
                }
                text = model.getSaveButtonText()
            }

            val agreeToAllButton = footerView.agreeToAllButton
            agreeToAllButton?.apply {
                applyTheme(footerTheme.primaryButtonStyle)
                setOnClickListener {
                    model.saveAllChoices()
                }
                val agreeText = model.getAgreeButtonText()
                text = agreeText
                applyAccessibilityState(
                    agreeText,
                    model.getAgreeButtonAccessibilityLabel()
                )
            }

            val disagreeToAllButton = footerView.disagreeToAllButton
            disagreeToAllButton?.apply {
                applyTheme(footerTheme.secondaryButtonStyle)
                setOnClickListener {
                    model.disagreeToAll()
                }
                val disagreeText = model.getDisagreeButtonText()
                text = disagreeText
                applyAccessibilityState(
                    disagreeText,
                    model.getDisagreeButtonAccessibilityLabel()
                )
            }

            val infoText = b.infoText
            infoText.setTextColor(sheetConfig.contrastColor)
            infoText.text = model.getInfoText()

            // Bind the model to the list
            model.selectedPurposeConsentState.observe(viewLifecycleOwner) {
                model.selectedPurpose.value?.let { purpose ->
                    updatePurposeItemState(purpose)
                }
            }

            // Unlike the consent observer, this one updates the row only when
            // shouldUpdatePurposeItem allows it.
            model.selectedPurposeLegIntState.observe(viewLifecycleOwner) {
                // Perform an update when the user toggles the legInt toggle
                model.selectedPurpose.value?.let { purpose ->
                    if (model.shouldUpdatePurposeItem(purpose)) {
                        updatePurposeItem(purpose)
                    }
                }
            }

            model.selectedCategoryState.observe(viewLifecycleOwner) {
                model.selectedCategory.value?.let { category ->
                    updateCategoryItem(category)
                }
            }
        }

        // Prevent dismissal when the close button is hidden
        if (!showCloseButton) {
            // This overrides the cancelability set in onCreateDialog even when consent is not
            // required.
            isCancelable = false
        }

        // Posted so that it runs after the list has been laid out; before layout, no item is
        // reported as visible.
        view.post {
            updateLastVisibleItem()
        }

        // Show the view again if it was hidden while opening a sub screen
        if (view.visibility != View.VISIBLE) {
            // The root hidden in onCreateView is revealed after this fixed delay, once the
            // sub-screen has had time to open.
            view.postDelayed({
                view.visibility = View.VISIBLE
            }, 300L)
        }

        // Started last, after the view and all observers are in place.
        stateTracker.observePreferencesState(this, model.getUiProvider())
    }

    private fun updatePurposeItem(purpose: InternalPurpose) {
        val adapter = binding?.purposeList?.adapter as? PurposesAdapter
        // Only the one row matching the purpose id is updated, instead of rebuilding the list;
        // with no binding or no adapter, only the footer is refreshed.
        adapter?.updatePurposeToggle(
            purpose.id,
            model.getPurposeState(purpose),
            model.getPurposeToggleState()
        )
        updateFooter()
    }

    /**
     * Update the individual purpose item in the list view.
     */
    private fun updatePurposeItemState(purpose: InternalPurpose) {
        val adapter = binding?.purposeList?.adapter as? PurposesAdapter
        adapter?.updatePurposeToggle(
            purpose.id,
            model.getPurposeState(purpose),
            model.getPurposeToggleState()
        )
        updateFooter()
    }

    private fun updateCategoryItem(category: PurposeCategory) {
        // The row shows the category toggle state derived by the model for that category.
        val adapter = binding?.purposeList?.adapter as? PurposesAdapter
        adapter?.updateCategoryToggle(
            category.id,
            model.getCategoryToggleStateFor(category),
            model.getPurposeToggleState()
        )
        updateFooter()
    }

    /**
     * Listener for user actions on the purpose list.
     */
    private val purposeListListener: PurposesAdapter.Callback = object : PurposesAdapter.Callback {
        // Unlike single toggles, a bulk toggle replaces every adapter item with a freshly built
        // list.
        override fun onBulkActionToggled(state: DidomiToggle.State) {
            // The user has toggled the bulk action toggle - enable or disable all toggles
            model.setAllPurposesState(state)

            // Refresh the adapter items
            val adapter = binding?.purposeList?.adapter as? PurposesAdapter
            adapter?.replaceItems(
                model.buildPurposeItems(true)
            )
            updateFooter()
        }

        // An unknown id for a category or purpose returns silently; any other item type throws.
        override fun onItemClicked(type: ListItem7.ItemType, id: String) {
            when (type) {
                ListItem7.ItemType.Category -> {
                    // Open the next level screen
                    val category = model.findCategoryById(id) ?: return
                    PurposeCategoryFragment.show(parentFragmentManager, category)
                }

                ListItem7.ItemType.Purpose -> {
                    // Open the next level screen
                    val purpose = model.findPurposeById(id) ?: return
                    PurposeDetailFragment2.show(parentFragmentManager, purpose)
                }

                else -> {
                    throw Throwable("Invalid type ($type)")
                }
            }
        }

        // The purpose lookup runs for every item type, so a category id that also matches a
        // purpose still changes the selected purpose, but only Purpose rows set the purpose state.
        override fun onItemToggled(type: ListItem7.ItemType, id: String, state: DidomiToggle.State) {
            // The user interacted with a toggle directly -
            // check on what type of item the event occurred and update accordingly
            model.findPurposeById(id)?.let {
                model.setSelectedPurpose(it)

                when (type) {
                    ListItem7.ItemType.Purpose -> {
                        // Handle updating the purpose state in our model
                        model.setPurposeState(it, state)

                        // make sure we update the toggle for the purpose
                        (binding?.purposeList?.adapter as? PurposesAdapter)
                            ?.updatePurposeToggle(id, state, model.getPurposeToggleState(), true)
                    }
                    else -> {
                        // do nothing, we have a category item toggled
                    }
                }
            }

            // The category row is then redrawn from getCategoryToggleStateFor rather than from the
            // raw toggled state.
            if (type == ListItem7.ItemType.Category) {
                // The toggle was on a category row
                val category = model.findCategoryById(id)
                if (category != null) {
                    // Update the category state in the model
                    model.setCategoryState(category, state)

                    // Make sure the list is updated as well
                    val toggleState = model.getCategoryToggleStateFor(category)
                    (binding?.purposeList?.adapter as? PurposesAdapter)
                        ?.updateCategoryToggle(
                            id,
                            toggleState,
                            model.getPurposeToggleState(),
                            true
                        )
                }
            }

            // The footer is recomputed after every toggle, even when the id matched nothing.
            updateFooter()
        }

        // The event is tracked before navigating.
        override fun onFooterClicked() {
            // We clicked on the link to see the vendors
            model.trackEvent(PreferencesClickViewVendorsEvent())
            navigationManager.showNoticeFragment(parentFragmentManager)
        }

        override fun onDataProcessingClicked(dataProcessing: DataProcessing) {
            // This handler uses the activity's fragment manager, unlike the others, which use
            // parentFragmentManager; requireActivity throws if the fragment is not attached.
            val activity = requireActivity()
            DataProcessingDetailFragment.show(activity.supportFragmentManager, dataProcessing)
        }

        override fun onPurposeDetailsClicked() {
            navigationManager.showPreferencesFragment(parentFragmentManager)
        }
    }

    /**
     * Updates the footer state once the list stops scrolling.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // The footer is recomputed only when scrolling comes to rest and the all-purposes consent
        // is visible, so positions passed while dragging or settling are ignored.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (model.isAllPurposesConsentVisible() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateLastVisibleItem()
            }
        }
    }
}
