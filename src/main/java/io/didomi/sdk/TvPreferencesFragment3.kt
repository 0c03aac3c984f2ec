/*
 * Shows the TV purposes preferences list as a non-cancelable dialog. On view creation it fills a
 * RecyclerView from the injected PurposesViewModel, adds sticky headers and arrow-key navigation,
 * and observes the model's selection states so it can rebuild single rows and the bulk toggle.
 * Adapter clicks go through an inner listener that either changes the model or adds a detail
 * fragment to the secondary container with a back-stack entry. The isNavigating flag is set while
 * such a screen opens, so focus changes do not overwrite the saved bulkActionPosition; clearText
 * restores focus or that position and clears the flag.
 */
package io.didomi.sdk

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.view.ctv.CenterLayoutManager
import javax.inject.Inject
import androidx.fragment.app.DialogFragment as BaseDialogFragment

/**
 * Fragment for preferences
 */
internal class TvPreferencesFragment3 : BaseDialogFragment(), Refreshable {

    /**
     * Non-null only between onCreateView and onDestroyView; every access uses safe calls, so
     * callbacks that arrive after the view is gone do nothing.
     */
    private var binding: FragmentPreferencesBinding? = null

    /**
     * Set in onAttach, but it stays uninitialized when the SDK component is null, so lifecycle
     * methods check isInitialized before using it.
     */
    @Inject
    lateinit var model: PurposesViewModel

    @Inject
    lateinit var uiProvider: ConsentToggle

    /**
     * Holds the host activity only when it implements StateListener; it is notified on dismiss and
     * on reaching the left edge, and cleared in onDetach.
     */
    private var stateListener: StateListener? = null

    /**
     * When true, the next clearText moves focus to the first header row instead of restoring the
     * saved position, and then sets this back to false.
     */
    private var shouldAnimate = true
    /**
     * Starts true, so focus events are ignored until clearText or applyScrollPosition first clears
     * it; each show method sets it again before adding a screen.
     */
    private var isNavigating = true
    private val dismissHelper = FragmentDismissHelper()

    private val listener: PurposeItemsAdapter.Callback = PreferencesListListener()

    /**
     * There are two paths. On the first call after shouldAnimate is set, focus goes to the first
     * row of view type 2. Otherwise, after 100 ms, the list scrolls back to the saved bulk
     * position. Both paths end with isNavigating false, so onItemFocused saves positions again.
     */
    override fun clearText() {
        binding?.recyclerView?.let { recyclerView ->
            if (shouldAnimate) {
                shouldAnimate = false
                with(recyclerView) {
                    focusFirstMatching(this, predicate = { position ->
                        (recyclerView.adapter as? PurposeItemsAdapter)?.getItemViewType(position) == 2
                    })
                }
                isNavigating = false
            } else {
                // The scroll runs 100 ms later from the view's message queue, not during this
                // call.
                recyclerView.postDelayed({
                    with(recyclerView) {
                        applyScrollPosition(this, this@TvPreferencesFragment3)
                    }
                }, 100)
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        // The dialog can be cancelled even when injection never happened.
        if (this::model.isInitialized) {
            model.onDialogCancelled()
        }
    }

    override fun dismiss() {
        super.dismiss()
        // The listener is notified after the base dismissal has been started.
        stateListener?.notifyCleared()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so model and uiProvider are already set for every
        // later lifecycle step; a null component leaves them uninitialized.
        Didomi.getInstance().component?.inject(this)
        super.onAttach(context)
        stateListener = activity as? StateListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.Didomi_Theme_TVDialog).apply {
            // Back presses and outside touches do not cancel the dialog. The window background is
            // replaced with a transparent drawable that has zero insets.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(0), 0, 0, 0, 0))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPreferencesBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Observation stops before the binding is dropped.
        dismissHelper.cancelObservation()

        // Removing the adapter and layout manager lets the RecyclerView drop its rows and the
        // adapter's reference to this fragment's listener.
        binding?.recyclerView?.run {
            adapter = null
            layoutManager = null
        }

        binding = null

        if (this::model.isInitialized) with(model) {
            selectedCategoryState.removeObservers(viewLifecycleOwner)
            selectedPurposeState.removeObservers(viewLifecycleOwner)
            selectedPurposeSecondaryState.removeObservers(viewLifecycleOwner)
            // This resets the model, so the next view starts with no data-processing index and a
            // bulk position of 0.
            currentPurposeIndex = -1
            bulkActionPosition = 0
        }
    }

    override fun onDetach() {
        super.onDetach()
        stateListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Check for model
        if (!this::model.isInitialized) {
            // Without injection the view stays empty: no adapter, navigation, observers or dismiss
            // observation are set up.
            return
        }

        // When touch exploration is on, the first clearText moves focus to a header instead of
        // restoring a position.
        shouldAnimate = view.context.isTouchExplorationEnabled

        // Configure the RecyclerView
        binding?.recyclerView?.run {
            adapter = PurposeItemsAdapter(
                listener,
                model.buildPurposesScreenItems().toMutableList()
            )
            // With no item animator, row updates from the observers appear without change
            // animations.
            itemAnimator = null
            layoutManager = CenterLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // Rows of view type 2 count as section headers, both for the sticky decoration and for
            // the focus target in clearText.
            val itemPredicate: (Int) -> Boolean = { position ->
                (adapter as PurposeItemsAdapter).getItemViewType(position) == 2
            }
            addItemDecoration(
                StickyHeaderDecoration(
                    this,
                    isHeader = itemPredicate
                )
            )
            installAccessibilityDelegate(this)
            setHasFixedSize(true)
        }

        // This reads the position last saved by onItemFocused before the observers below can
        // change anything; onDestroyView resets it to 0.
        val bulkItemPosition = model.bulkActionPosition
        binding?.root?.let { rootView ->
            rootView.installArrowKeyNavigation({ binding?.recyclerView }, bulkItemPosition)
        }

        with(model) {

            // State is refreshed before the observers are attached.
            refreshState()

            // Each emission is only a signal: the row to rebuild comes from selectedCategory's
            // current value, and nothing happens when that value is null.
            selectedCategoryState.observe(viewLifecycleOwner) {
                selectedCategory.value?.let { category ->
                    refreshCategoryItem(category)
                }
            }

            selectedPurposeState.observe(viewLifecycleOwner) {
                selectedPurpose.value?.let { purpose ->
                    refreshPurposeItem(purpose)
                }
            }

            // A secondary-state change rebuilds the row only for purposes that report a secondary
            // state.
            selectedPurposeSecondaryState.observe(viewLifecycleOwner) {
                selectedPurpose.value?.let { purpose ->
                    if (hasSecondaryState(purpose)) {
                        updatePurposeItem(purpose)
                    }
                }
            }
        }

        // This is registered last, once the list and observers are in place.
        dismissHelper.observePreferencesState(fragment = this, uiProvider = uiProvider)
    }

    /**
     * Scrolls to the saved bulkActionPosition, rebinds that row with a payload, and then
     * re-enables focus tracking. The fragment is passed in explicitly from the delayed block in
     * clearText.
     */
    private fun applyScrollPosition(recyclerView: RecyclerView, thisFragment: TvPreferencesFragment3) {
        with(recyclerView) {
            scrollToPosition(thisFragment.model.bulkActionPosition)
            (adapter as? PurposeItemsAdapter)?.refreshItemWithPayload(thisFragment.model.bulkActionPosition)
            thisFragment.isNavigating = false
        }
    }

    /**
     * First resets the model's categoryTogglePosition to 0. Using add rather than replace keeps
     * this fragment and its view beneath the new screen, and the named back-stack entry lets back
     * remove it.
     */
    private fun showPurposeCategory(category: PurposeCategory) {
        model.categoryTogglePosition = 0
        isNavigating = true
        parentFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.didomi_enter_from_right,
                R.anim.didomi_fade_out,
                R.anim.didomi_fade_in,
                R.anim.didomi_exit_to_right
            )
            add(
                R.id.container_ctv_preferences_secondary,
                TvPurposeListFragment.newInstance(category)
            )
            addToBackStack("TVPurposeCategoryFragment")
            commit()
        }
    }

    private fun showPurposeDetail(purpose: InternalPurpose) {
        isNavigating = true

        // The model state is refreshed before the detail screen is added.
        model.refreshState()
        parentFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.didomi_enter_from_right,
                R.anim.didomi_fade_out,
                R.anim.didomi_fade_in,
                R.anim.didomi_exit_to_right
            )
            add(
                R.id.container_ctv_preferences_secondary,
                PurposeDetailFragment.newInstance(purpose)
            )
            addToBackStack("TVPurposeDetailFragment")
            commit()
        }
    }

    /**
     * Called from onBackClicked, it uses the same transitions, container and back-stack handling
     * as the other screens.
     */
    private fun showStorageDisclosure() {
        isNavigating = true
        parentFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.didomi_enter_from_right,
                R.anim.didomi_fade_out,
                R.anim.didomi_fade_in,
                R.anim.didomi_exit_to_right
            )
            add(
                R.id.container_ctv_preferences_secondary,
                TitleDescriptionFragment.newInstance()
            )
            addToBackStack("TVSdkStorageDisclosureFragment")
            commit()
        }
    }

    private fun showDataProcessingDetail(dataProcessing: DataProcessing) {
        isNavigating = true
        parentFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.didomi_enter_from_right,
                R.anim.didomi_fade_out,
                R.anim.didomi_fade_in,
                R.anim.didomi_exit_to_right
            )
            add(
                R.id.container_ctv_preferences_secondary,
                DataProcessingFragment.newInstance(dataProcessing)
            )
            // Any code that pops this entry by name must use this exact string.
            addToBackStack("io.didomi.dialog.ADDITIONAL_DATA_PROCESSING_DETAIL")
            commit()
        }
    }

    /**
     * Rebuilds only this purpose's row and then the bulk toggle row; it does nothing to rows when
     * there is no adapter.
     */
    private fun updatePurposeItem(purpose: InternalPurpose) {
        (binding?.recyclerView?.adapter as? PurposeItemsAdapter)?.let { adapter ->
            adapter.updatePurpose(model.buildPurposeItem(purpose))
        }
        refreshTogglesState()
    }

    /**
     * Rebuilds only this category's row and then the bulk toggle row.
     */
    private fun refreshCategoryItem(category: PurposeCategory) {
        (binding?.recyclerView?.adapter as? PurposeItemsAdapter)?.let { adapter ->
            adapter.updateCategory(model.buildCategoryItem(category))
        }
        refreshTogglesState()
    }

    /**
     * Rebuilds only this purpose's row and then the bulk toggle row.
     */
    private fun refreshPurposeItem(purpose: InternalPurpose) {
        (binding?.recyclerView?.adapter as? PurposeItemsAdapter)?.let { adapter ->
            adapter.updatePurpose(model.buildPurposeItem(purpose))
        }
        refreshTogglesState()
    }

    /**
     * Does nothing once the binding is gone or the adapter is not a PurposeItemsAdapter.
     */
    private fun refreshTogglesState() {
        (binding?.recyclerView?.adapter as? PurposeItemsAdapter)?.let { adapter ->
            adapter.updateBulk(model.buildPurposesBulkToggle())
        }
    }

    /**
     * As an inner class, it receives every adapter callback and reads and changes this fragment's
     * state.
     */
    private inner class PreferencesListListener : PurposeItemsAdapter.Callback {
        override fun onPurposeListItemClicked(purposeListItem: PageModel) {
            // Only categories and purposes open a screen; any other page model is logged as an
            // error.
            when (purposeListItem) {
                is PageModel.Category -> {
                    showPurposeCategory(purposeListItem.category)
                }
                is PageModel.Purpose -> {
                    showPurposeDetail(purposeListItem.purpose)
                }
                else -> {
                    Log.e("No click callback for purposeListItem: $purposeListItem")
                }
            }
        }

        override fun onDataProcessingClicked(position: Int, dataProcessing: DataProcessing) {
            // The clicked row position is stored before the detail opens; onDestroyView resets it
            // to -1.
            model.currentPurposeIndex = position
            showDataProcessingDetail(dataProcessing)
        }

        override fun onBackClicked() {
            showStorageDisclosure()
        }

        override fun onBulkToggled(enabled: Boolean) {
            // The model is changed first. Categories, purposes and the bulk toggle are then
            // rebuilt from it; with no adapter, only the model changes.
            model.setAllPurposesEnabled(enabled)
            (binding?.recyclerView?.adapter as? PurposeItemsAdapter)?.let { adapter ->
                adapter.updateCategoryItems(model.buildCategoryItems())
                adapter.updatePurposeItems(model.buildPurposeItems())
                refreshTogglesState()
            }
        }

        override fun onLeftEdgeReached() {
            // When touch exploration is on, this re-arms header focus for the next clearText, then
            // tells the host activity.
            shouldAnimate = context?.isTouchExplorationEnabled == true
            stateListener?.notifyChanged()
        }

        override fun onItemFocused(position: Int) {
            // Ignored while a screen is opening, so its focus changes do not overwrite the saved
            // position.
            if (!isNavigating) {
                // Store the selected position
                model.bulkActionPosition = position
                binding?.recyclerView?.let { recyclerView ->
                    val lastIndex = recyclerView.adapter?.let { it.itemCount - 1 } ?: return
                    // The list is not scrolled for positions 0 to 4 at the top or for the last row
                    // at the bottom. For example, with 12 items lastIndex is 11, so focusing 11 at
                    // the bottom or 3 at the top leaves the list as it is.
                    if ((recyclerView.isAtTop() && position <= 4) ||
                        (recyclerView.isAtBottom() && position == lastIndex)) {
                        return
                    }
                    // The smooth scroll is posted to the UI thread; when the fragment has no
                    // activity, nothing scrolls.
                    activity?.runOnUiThread { recyclerView.smoothScrollToPosition(position) }
                }
            }
        }
    }

    companion object
}
