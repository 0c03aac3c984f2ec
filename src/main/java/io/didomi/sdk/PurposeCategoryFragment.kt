/*
 * A bottom sheet that shows the purposes of one PurposeCategory, read from its arguments, and
 * routes every edit through the injected PurposesViewModel. In onViewCreated it registers the
 * category with the model, builds the list adapter from the model's items and wires the close and
 * save buttons. Adapter callbacks write toggle states into the model and push refreshed rows back
 * into the adapter. LiveData observers redraw the selected purpose's row. The close button, cancel
 * and apply all end in closeCategoryView, and onDestroyView removes the observers and drops the
 * binding.
 */
package io.didomi.sdk

import io.didomi.sdk.ListItem as PurposeListItem

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.view.mobile.DidomiToggle
import javax.inject.Inject

internal class PurposeCategoryFragment : ConsentBottomSheetFragment() {

    /**
     * Injected in onAttach, so it is set before onCreateDialog reads isAllVendorsEnabledFlag.
     */
    @Inject
    internal lateinit var model: PurposesViewModel

    @Inject
    lateinit var themeProvider: ThemeProvider
    /**
     * Hands the injected theme to the base sheet.
     */
    override val sheetConfig: ThemeProvider get() = themeProvider

    /**
     * Reads the value that show() stored under "purpose_category", using the typed overload on API
     * 33 and later and the deprecated one before that. It is null when there are no arguments or
     * no such entry, and lazy caches the first result.
     */
    private val category: PurposeCategory? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("purpose_category", PurposeCategory::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable("purpose_category")
        }
    }

    /**
     * Observation starts at the end of onViewCreated and is cancelled in onDestroyView.
     */
    private val lifecycleHelper: FragmentDismissHelper = FragmentDismissHelper()
    /**
     * Non-null only between onCreateView and onDestroyView, so callbacks use safe calls and do
     * nothing once the view is gone.
     */
    private var binding: FragmentPurposeCategoryBinding? = null

    private val adapterListener: PurposesAdapter.Callback = object : PurposesAdapter.Callback {
        // Sets the whole category in the model, then replaces every row with
        // buildCategoryItems(category, true) because any row may have changed. It throws if the
        // category argument is missing.
        override fun onBulkActionToggled(toggleState: DidomiToggle.State) {
            val category = this@PurposeCategoryFragment.category
                ?: throw Throwable("Category is invalid")
            model.setCategoryState(category, toggleState)
            val adapter = binding?.recyclerView?.adapter as? PurposesAdapter
            adapter?.replaceItems(model.buildCategoryItems(category, true))
            updateSaveButton()
        }

        override fun onItemToggled(
            itemType: PurposeListItem.ItemType,
            itemId: String,
            toggleState: DidomiToggle.State
        ) {
            val category = this@PurposeCategoryFragment.category
                ?: throw Throwable("Category is invalid")
            // An unknown id skips every model change, but the footer is still refreshed.
            val purpose = model.findPurposeById(itemId)
            if (purpose != null) {
                // Runs for any item type with a matching purpose, before the type check.
                model.removeConsentOnly(purpose)
                // Only Purpose rows change state here. The bulk state is recomputed so the
                // category toggle matches, and accessibilityAnnounceState is true so the change is
                // announced.
                if (itemType == PurposeListItem.ItemType.Purpose) {
                    model.setPurposeState(purpose, toggleState)
                    val adapter = binding?.recyclerView?.adapter as? PurposesAdapter
                    adapter?.updatePurposeToggle(
                        purposeId = itemId,
                        state = toggleState,
                        bulkActionState = model.getCategoryToggleStateFor(category),
                        accessibilityAnnounceState = true
                    )
                }
            }
            updateSaveButton()
        }

        override fun onDataProcessingClicked(dataProcessing: DataProcessing) {
            // Opens on the activity's fragment manager, while purpose details below use
            // parentFragmentManager.
            DataProcessingDetailFragment.show(
                requireActivity().supportFragmentManager,
                dataProcessing
            )
        }

        override fun onItemClicked(itemType: PurposeListItem.ItemType, itemId: String) {
            // Category rows only log an error. A Purpose row with an unknown id returns silently.
            // Any other type throws.
            when (itemType) {
                PurposeListItem.ItemType.Category -> {
                    Log.e("A Purpose Category should not contain other categories.")
                }

                PurposeListItem.ItemType.Purpose -> {
                    val purpose = model.findPurposeById(itemId) ?: return
                    PurposeDetailFragment2.show(parentFragmentManager, purpose)
                }

                else -> {
                    throw Throwable("Invalid type ($itemType)")
                }
            }
        }

        // The footer and purpose-details clicks are ignored in this sheet.
        override fun onFooterClicked() { /* Not handled here */ }

        override fun onPurposeDetailsClicked() { /* Not handled here */ }
    }

    /**
     * The !! holds because the observers that call this are registered only after onViewCreated
     * has checked category, and lazy keeps that value.
     */
    private fun applyConsentState(purpose: InternalPurpose, state: DidomiToggle.State) {
        val categoryState = model.getCategoryToggleStateFor(category!!)
        val adapter = binding?.recyclerView?.adapter as? PurposesAdapter
        adapter?.updatePurposeToggle(
            purpose.id,
            state = state,
            bulkActionState = categoryState
        )
        updateSaveButton()
    }

    /**
     * Same steps as applyConsentState; only the observer that triggers it differs.
     */
    private fun applyPurposeState(purpose: InternalPurpose, state: DidomiToggle.State) {
        val categoryState = model.getCategoryToggleStateFor(category!!)
        val adapter = binding?.recyclerView?.adapter as? PurposesAdapter
        adapter?.updatePurposeToggle(
            purpose.id,
            state = state,
            bulkActionState = categoryState
        )
        updateSaveButton()
    }

    /**
     * Shared by the close button and onCancel; apply does not call it.
     */
    private fun onCancelConsent() {
        model.onSaveSelectedPurpose()
        updateSaveButton()
    }

    /**
     * Shows the footer description when the model says the current legIntToggleState is not
     * enabled, and clears it otherwise. It does nothing when the view is gone.
     */
    private fun updateSaveButton() {
        val footer = binding?.footer ?: return
        if (model.isStateEnabled(model.legIntToggleState.value)) {
            footer.clearDescription()
        } else {
            footer.showDescription()
        }
    }

    /**
     * dismiss() below also calls closeCategoryView, so this path runs onSaveSelectedPurpose and
     * then closeCategoryView.
     */
    private fun onCloseButtonClick(view: View) {
        onCancelConsent()
        dismiss()
    }

    /**
     * dismiss is posted to the button's queue, so it runs after this click handler has returned.
     */
    private fun onApplyButtonClick(category: PurposeCategory, saveButton: Button, view: View) {
        model.setCategoryLegIntSelection(category)
        saveButton.post { dismiss() }
    }

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach, so the fields are filled before the later
        // lifecycle callbacks run.
        getComponentOrDismiss()?.inject(this)
        super.onAttach(context)
    }

    /**
     * Every explicit dismiss, from close or apply, notifies the model after the base dismiss.
     */
    override fun dismiss() {
        super.dismiss()
        model.closeCategoryView()
    }

    /**
     * A back press or outside tap reaches here, not dismiss(), so closeCategoryView is called here
     * as well, after onCancelConsent.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancelConsent()
        model.closeCategoryView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // When isAllVendorsEnabledFlag is true, the sheet can only be left through its close or
        // save buttons.
        isCancelable = !model.isAllVendorsEnabledFlag
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, because the dialog attaches the root itself.
        return FragmentPurposeCategoryBinding.inflate(inflater, container, false).let { viewBinding ->
            this.binding = viewBinding
            viewBinding.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The helper stops first. Observers tied to viewLifecycleOwner are then removed,
        // legIntToggleState is reset, and the RecyclerView is detached before the binding is
        // dropped.
        lifecycleHelper.cancelObservation()
        val viewModel = model
        viewModel.getLogoProvider().stopObserving(viewLifecycleOwner)
        viewModel.getPurposeToggleStateLive().removeObservers(viewLifecycleOwner)
        viewModel.getLegIntToggleStateLive().removeObservers(viewLifecycleOwner)
        // The null is ignored by the state guards in onViewCreated's observers.
        viewModel.legIntToggleState.setValue(null)
        binding?.recyclerView?.let { rv ->
            rv.adapter = null
            rv.layoutManager = null
        }
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws before touching the model if the argument is missing.
        val category = category ?: throw Throwable("Category is invalid")
        model.setSelectedCategory(category)
        binding?.let { viewBinding ->
            with(viewBinding) {
                // Configure close button
                closeButton.let { button ->
                    button.applyAccessibility(model.getCloseAndBackButtons())
                    button.applyTint(themeProvider.contrastColor)
                    button.setOnClickListener(this@PurposeCategoryFragment::onCloseButtonClick)
                }

                // Configure header
                header.let { header ->
                    if (model.isPartnersCountsAvailable) {
                        // When partner counts are available, the header shows the category title.
                        // Otherwise it binds the logo to viewLifecycleOwner, which onDestroyView
                        // stops observing.
                        header.setTitle(
                            title = model.getCategoryTitle(category),
                            preferencesTheme = themeProvider.viewFactory
                        )
                    } else {
                        header.bindLogo(
                            logoProvider = model.getLogoProvider(),
                            lifecycleOwner = viewLifecycleOwner,
                            title = model.getDataProcessingTitle(),
                            preferencesTheme = themeProvider.viewFactory
                        )
                    }
                    header.updatePadding()
                }

                // Configure list
                recyclerView.let { recycler ->
                    val purposeItems = model.buildPurposeItems(category)
                    // The list starts from buildPurposeItems; a bulk toggle later swaps in
                    // buildCategoryItems.
                    recycler.adapter = PurposesAdapter(purposeItems, themeProvider, adapterListener)
                    recycler.layoutManager = LinearLayoutManager(recycler.context, RecyclerView.VERTICAL, false)
                    // The divider mode is taken once, from isCategoryPartiallyEnabled at view
                    // creation.
                    recycler.addItemDecoration(SectionDividerDecoration(
                        context = recycler.context,
                        themeProvider = themeProvider,
                        dividerForCategoryHeader = model.isCategoryPartiallyEnabled(category)
                    ))
                    recycler.installAccessibilityDelegate()
                    recycler.attachHeaderAccessibility(header)
                }

                // Configure footer
                footer.let { footer ->
                    footer.descriptionText = model.getSaveDisabledDescription()
                    // When the footer has no save button, no apply handler is set.
                    footer.saveButton?.let { saveButton ->
                        saveButton.applyAccessibility(model.getSaveVendorAction())
                        saveButton.applyTheme(themeProvider.viewFactory.primaryButtonStyle)
                        saveButton.text = model.getSaveLabel()
                        saveButton.setOnClickListener {
                            onApplyButtonClick(category, saveButton, it)
                        }
                    }
                    // The save button is always shown and enabled. The logo tint is null when
                    // shouldShowFooterDescription(false) is true.
                    footer.configure(
                        showSaveButton = true,
                        isSaveEnabled = true,
                        showBulkButtons = false,
                        logoTint = if (model.shouldShowFooterDescription(false)) null else themeProvider.historicLogoColor,
                        preferencesTheme = themeProvider.viewFactory
                    )
                }

                // Divider configuration
                divider.applyDividerTheme(themeProvider)
                // The divider is hidden when the category is fully disabled.
                divider.visibility = if (model.isCategoryFullyDisabled(category)) View.GONE else View.VISIBLE
            }
        }

        val viewModel = model
        // Refresh the selected purpose row when its purpose toggle changes
        viewModel.getPurposeToggleStateLive().observe(viewLifecycleOwner) { state ->
            val purpose = viewModel.selectedPurpose.value
            // It redraws only when a purpose is selected, that purpose is toggleable, and the
            // state is not the null written in onDestroyView.
            if (purpose != null && viewModel.isPurposeToggleable(purpose) && state != null) {
                applyPurposeState(purpose, state)
            }
        }
        // Refresh the selected purpose row when its legitimate interest toggle changes
        viewModel.getLegIntToggleStateLive().observe(viewLifecycleOwner) { state ->
            val purpose = viewModel.selectedPurpose.value
            // The same guard as above, but it applies only to purposes for which
            // isLegIntNotEssential is true.
            if (purpose != null && viewModel.isLegIntNotEssential(purpose) && state != null) {
                applyConsentState(purpose, state)
            }
        }
        // The snapshot is taken after the observers are registered. The footer is then set to
        // match the initial state.
        viewModel.createPurposeSnapshot()
        updateSaveButton()
        lifecycleHelper.observePreferencesState(this, model.getUiProvider())
    }

    companion object {

        /**
         * It guards against duplicates by tag. For example, a second call while the sheet is still
         * shown logs a warning and adds nothing.
         */
        fun show(fragmentManager: FragmentManager, category: PurposeCategory) {
            if (fragmentManager.findFragmentByTag("PurposeCategoryFragment") != null) {
                Log.w("Fragment with tag 'PurposeCategoryFragment' is already present")
                return
            }

            val fragment = PurposeCategoryFragment().apply {
                arguments = Bundle().apply {
                    // Stored in arguments so that the lazy category can read it back under the
                    // same key.
                    putParcelable("purpose_category", category)
                }
            }
            // This tag must match the one looked up in the duplicate check above.
            fragment.show(fragmentManager, "PurposeCategoryFragment")
        }
    }
}
