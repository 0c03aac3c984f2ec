/*
 * Shows a TV list of the purposes in one category, with a bulk toggle, and moves focus through it
 * with arrow keys. The category comes from the arguments that newInstance sets. The injected
 * PurposesViewModel builds the rows and holds both the toggle state and the last focused position.
 * Adapter events go through PurposeListListener, which updates the model and pushes rebuilt items
 * into the adapter, while LiveData observers refresh single purpose rows and the bulk toggle.
 * Clicking a purpose replaces the secondary container with a detail fragment on the back stack.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.view.ctv.CenterLayoutManager
import io.didomi.sdk.view.mobile.DidomiToggle
import javax.inject.Inject

internal class TvPurposeListFragment : Fragment(), Refreshable {

    @Inject
    lateinit var model: PurposesViewModel

    @Inject
    lateinit var uiController: ConsentToggle

    private var binding: TvPurposeListBinding? = null

    /**
     * This is read on every access, using the typed getParcelable on Android 13 and later. The
     * non-null assertion throws if the fragment was built without a category argument.
     */
    private val category get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        requireArguments().getParcelable(KEY_CATEGORY, PurposeCategory::class.java)
    } else {
        requireArguments().getParcelable<PurposeCategory>(KEY_CATEGORY)
    }!!
    private val adapterListener = PurposeListListener(this)
    /**
     * Null until onCreate; true means the next clearText call focuses a matching row instead of
     * restoring the saved scroll.
     */
    private var scrollPending: Boolean? = null

    companion object {
        fun newInstance(category: PurposeCategory): TvPurposeListFragment {
            val type = TvPurposeListFragment()
            val args = Bundle()
            args.putParcelable(KEY_CATEGORY, category)
            type.arguments = args
            return type
        }

        private const val KEY_CATEGORY = "category"
    }

    /**
     * Handles the events of the purpose list adapter.
     */
    class PurposeListListener(
        private val fragment: TvPurposeListFragment,
    ) : PurposeItemsAdapter.Callback {
        /**
         * Only purpose rows open a detail screen; any other page model is logged as an error.
         */
        override fun onPurposeListItemClicked(item: PageModel) {
            when (item) {
                is PageModel.Purpose -> {
                    fragment.showPurposeDetail(item.purpose)
                }
                else -> {
                    Log.e("No click callback for purposeListItem: $item")
                }
            }
        }

        override fun onBulkToggled(allowed: Boolean) {
            // Update the state of all purposes and legitimate interests in the category
            fragment.model.setCategoryState(
                fragment.category,
                if (allowed) DidomiToggle.State.ENABLED else DidomiToggle.State.DISABLED
            )
            (fragment.binding?.recyclerView?.adapter as? PurposeItemsAdapter)?.updatePurposeItems(
                fragment.model.buildCategoryPurposeItems()
            )

            // Refresh the category bulk toggle state
            fragment.refreshList()
        }

        override fun onItemFocused(position: Int) {
            // This saves the focused position so restoreScrollPosition and the arrow-key
            // navigation can return to it later.
            fragment.model.setCategoryTogglePosition(position)
            // Count is the last index, and a null adapter returns early. For example, with 10
            // items count is 9: focusing index 3 while at the top, or index 9 while at the bottom,
            // scrolls nothing.
            fragment.binding?.recyclerView?.let { recycler ->
                val count = recycler.adapter?.itemCount?.minus(1) ?: return

                // No scroll for the first items while at the top, nor for the last item while at the bottom
                if ((!isAtTop(recycler) || position > 4) && (!isAtBottom(recycler) || position != count)) {
                    fragment.activity?.runOnUiThread { recycler.smoothScrollToPosition(position) }
                }
            }
        }

        /**
         * Left-edge, data-processing and back events are ignored in this list.
         */
        override fun onLeftEdgeReached() = Unit

        override fun onDataProcessingClicked(index: Int, dataProcessing: DataProcessing) = Unit

        override fun onBackClicked() = Unit
    }

    override fun onAttach(context: Context) {
        // This injects model and uiController. When the component is null the fields stay
        // uninitialised, which onViewCreated and onDestroyView both check for.
        Didomi.getInstance().component?.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An existing value is kept; otherwise the touch exploration state is used, and a missing
        // context gives false.
        scrollPending = scrollPending ?: context?.let {
            it.isTouchExplorationEnabled()
        } ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TvPurposeListBinding.inflate(
            inflater, container, false
        )
        return binding!!.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Without injection the view stays empty and no observers are registered.
        if (!::model.isInitialized) return
        model.apply {
            loadCategoryState()
            setSelectedCategory(category)
            // The selected category is set here before the adapter below builds its rows from the
            // model.
            setCategory(category)
            getPurposeToggleStateLive().observe(viewLifecycleOwner) {
                // Both observers ignore the emitted value and read the current purposeToggleState;
                // a null value skips the update.
                val purpose = model.purposeToggleState.value ?: return@observe
                updatePurpose(purpose)
            }
            getLegIntToggleStateLive().observe(viewLifecycleOwner) {
                val purpose = model.purposeToggleState.value ?: return@observe
                // A legitimate-interest change refreshes only the purpose row, not the bulk
                // toggle, and only when isLegIntNotEssential holds.
                if (model.isLegIntNotEssential(purpose)) {
                    refreshPurposeItem(purpose)
                }
            }
        }

        binding?.recyclerView?.apply {
            adapter = PurposeItemsAdapter(adapterListener, model.buildCategoryDetailItems().toMutableList())

            itemAnimator = null
            layoutManager = CenterLayoutManager(context, RecyclerView.VERTICAL, false)

            val typeCheck = ViewTypeChecker(this)
            // Rows whose view type is 2 are drawn as sticky headers.
            addItemDecoration(StickyHeaderDecoration(this, isHeader = typeCheck))
            installAccessibilityDelegate(this)
            setHasFixedSize(true)
        }

        // Navigation starts from the position saved by onItemFocused. The recycler is passed as a
        // lambda so it is read through the current binding.
        val target = model.getCategoryTogglePosition()
        binding?.let {
            installArrowKeyNavigation(
                it.root,
                { binding?.recyclerView },
                target
            )
        }
    }

    /**
     * This rebuilds only the bulk toggle row from the model state.
     */
    private fun refreshList() {
        val adapter = binding?.recyclerView?.adapter as? PurposeItemsAdapter ?: return
        adapter.updateBulk(model.buildCategoryBulkToggle())
    }

    private fun refreshPurposeItem(internalPurpose: InternalPurpose) {
        val adapter = binding?.recyclerView?.adapter as? PurposeItemsAdapter ?: return
        adapter.updatePurpose(model.buildPurposeItem(internalPurpose))
    }

    /**
     * Unlike refreshPurposeItem, this also refreshes the bulk toggle, so the category state
     * follows the changed purpose.
     */
    private fun updatePurpose(internalPurpose: InternalPurpose) {
        val adapter = binding?.recyclerView?.adapter as? PurposeItemsAdapter ?: return
        adapter.updatePurpose(model.buildPurposeItem(internalPurpose))
        refreshList()
    }

    private fun showPurposeDetail(
        purpose: InternalPurpose,
    ) {
        parentFragmentManager.commit {
            // The enter and exit animations run for this commit, and the reverse pair runs when
            // the back stack is popped.
            setCustomAnimations(
                R.anim.didomi_enter_from_right,
                R.anim.didomi_fade_out,
                R.anim.didomi_fade_in,
                R.anim.didomi_exit_to_right,
            )
            val purposeDetailFragment = PurposeDetailFragment.newInstance(purpose)
            replace(
                R.id.container_ctv_preferences_secondary,
                purposeDetailFragment
            )
            addToBackStack("TVPurposeDetailFragment")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter and layout manager are cleared before the binding is dropped, so the list
        // stops holding the listener and its views.
        binding?.recyclerView?.apply {
            adapter = null
            layoutManager = null
        }
        binding = null
        if (::model.isInitialized) {
            model.apply {
                setCategory(category)
                // viewLifecycleOwner can still be read inside onDestroyView, so the observers
                // added in onViewCreated are removed here.
                getPurposeToggleStateLive().removeObservers(viewLifecycleOwner)
                getLegIntToggleStateLive().removeObservers(viewLifecycleOwner)
            }
        }
    }

    private fun scrollToSavedPosition(recycler: RecyclerView, fragment: TvPurposeListFragment) {
        recycler.restoreScrollPosition(fragment)
    }

    private fun RecyclerView.restoreScrollPosition(fragment: TvPurposeListFragment) {
        // This scrolls to the saved position and then refreshes that row with a payload.
        scrollToPosition(fragment.model.getCategoryTogglePosition())
        (adapter as? PurposeItemsAdapter)?.refreshItemWithPayload(fragment.model.getCategoryTogglePosition())
    }

    override fun clearText() {
        binding?.recyclerView?.let { recycler ->
            if (scrollPending == true) {
                scrollPending = false
                recycler.focusFirstMatching(isTitlePosition = ScrollTypeChecker(recycler))
                return
            }

            // The restore is posted on the recycler's queue after 100 ms.
            recycler.postDelayed(
                { scrollToSavedPosition(recycler, this) },
                100
            )
        }
    }

    class ViewTypeChecker(private val recyclerView: RecyclerView) : (Int) -> Boolean {
        override fun invoke(position: Int): Boolean {
            // This cast is unchecked and throws for another adapter type, whereas
            // ScrollTypeChecker returns false instead.
            val adapter = recyclerView.adapter as PurposeItemsAdapter
            return adapter.getItemViewType(position) == 2
        }
    }

    class ScrollTypeChecker(private val recyclerView: RecyclerView) : (Int) -> Boolean {
        override fun invoke(position: Int): Boolean {
            val adapter = recyclerView.adapter as? PurposeItemsAdapter ?: return false
            val type = adapter.getItemViewType(position)
            return type == 2
        }
    }
}
