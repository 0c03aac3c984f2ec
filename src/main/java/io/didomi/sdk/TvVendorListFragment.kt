/*
 * Shows the vendor list as a non-cancelable TV dialog and lets the user change consent and
 * legitimate interest for one vendor or for all vendors, or open the vendor-detail and
 * user-information screens. Dependencies are injected in onAttach, and onViewCreated does nothing
 * when injection did not happen. Changes to the selected vendor's LiveData states are written
 * through the model, and then the vendor's row and the bulk row in the adapter are rebuilt. The
 * pendingScroll flag stops onItemFocused from scrolling, from the moment a secondary fragment is
 * shown until clearText restores focus; firstLoad chooses how clearText restores it.
 */
package io.didomi.sdk

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.commit
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.view.ctv.CenterLayoutManager
import io.didomi.sdk.view.mobile.DidomiToggle
import javax.inject.Inject

internal class TvVendorListFragment : DialogFragment(), Refreshable {
    @Inject
    lateinit var model: TvVendorDetailsViewModel
    @Inject
    lateinit var uiProvider: ConsentToggle
    private var binding: TvVendorsBinding? = null
    private var hostCallback: ActionListener? = null
    private val listener = VendorListListener()
    private var firstLoad = true
    private var pendingScroll = true
    private val viewLifecycleHelper = FragmentDismissHelper()
    override fun dismiss() {
        super.dismiss()
        hostCallback?.onDismissed()
    }

    override fun getTheme(): Int {
        return R.style.Didomi_Theme_TVDialog
    }

    override fun onAttach(context: Context) {
        // Injection runs before anything else in attach; when the component is null, model and
        // uiProvider stay uninitialized, which is why onDestroyView and onViewCreated check
        // isInitialized.
        Didomi.getInstance().component?.inject(this)
        super.onAttach(context)
        // hostCallback is null when the activity does not implement ActionListener, so the
        // onDismissed and onShown calls then do nothing.
        hostCallback = activity as? ActionListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Back and outside touches cannot close the dialog, so it closes only through
            // dismiss(), which also notifies the host.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // A transparent drawable with zero insets gives the window no background or margin of
            // its own.
            window?.setBackgroundDrawable(
                InsetDrawable(
                    ColorDrawable(Color.TRANSPARENT),
                    0,
                    0,
                    0,
                    0
                )
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TvVendorsBinding.inflate(inflater, container, false)
        // binding was assigned on the line above, so the non-null assertion holds here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewLifecycleHelper.cancelObservation()
        // Detaching the adapter and layout manager and nulling binding drop the references to the
        // destroyed view hierarchy.
        binding?.vendorList?.apply {
            adapter = null
            layoutManager = null
        }
        binding = null
        if (::model.isInitialized) {
            model.selectedVendorConsentState.removeObservers(viewLifecycleOwner)
            model.selectedVendorLegIntState.removeObservers(viewLifecycleOwner)
            // Resetting both indexes means the next view created for this model starts with focus
            // at position 0.
            model.selectedIndex = 0
            model.focusIndex = 0
        }
    }

    override fun onDetach() {
        super.onDetach()
        hostCallback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without injection the list gets no adapter and no observers.
        if (!::model.isInitialized) {
            return
        }
        // When this is true, the next clearText focuses the first matching row instead of
        // scrolling back to focusIndex.
        firstLoad = isTouchExplorationEnabled2(view.context)
        binding?.vendorList?.apply {
            adapter = TvVendorListAdapter(this@TvVendorListFragment.listener, this@TvVendorListFragment.model.vendorDetailRows)
            setItemAnimator(null)
            setLayoutManager(CenterLayoutManager(view.context, RecyclerView.VERTICAL, false))
            // The predicate treats rows of view type 2 as sticky headers; VendorViewTypeChecker
            // applies the same type test.
            addItemDecoration(
                StickyHeaderDecoration(this) { position ->
                    adapter?.getItemViewType(position) == 2
                }
            )
            installAccessibilityDelegate()
            setHasFixedSize(true)
        }
        // focusIndex is read before resetSelection runs, so the arrow-key navigation receives the
        // value saved before this call.
        val focusPos = model.focusIndex
        binding?.root?.let { root ->
            root.installArrowKeyNavigation(
                { binding?.vendorList }, focusPos
            )
        }
        model.resetSelection()
        // Values emitted while model.isUpdatingSelection is true are ignored, so they are not
        // written back as user changes; a null state, or a vendor without the matching purposes,
        // is also skipped.
        model.selectedVendorConsentState.observe(viewLifecycleOwner) { consentStatus ->
            if (!model.isUpdatingSelection) {
                model.selectedVendor.value?.let { vendor ->
                    if (model.hasPurposes(vendor) && consentStatus != null) {
                        updateVendorConsent(vendor, consentStatus)
                    }
                }
            }
        }
        model.selectedVendorLegIntState.observe(viewLifecycleOwner) { legIntState ->
            if (!model.isUpdatingSelection) {
                model.selectedVendor.value?.let { vendor ->
                    if (model.hasLegIntPurposes(vendor) && legIntState != null) {
                        updateLegIntConsent(vendor, legIntState)
                    }
                }
            }
        }
        viewLifecycleHelper.observePreferencesState(this, uiProvider)
    }

    private fun showUserInformationFragment() {
        // This blocks onItemFocused until clearText has restored focus.
        pendingScroll = true
        parentFragmentManager.commit {
            setCustomAnimations(
                R.anim.didomi_enter_from_right,
                R.anim.didomi_fade_out,
                R.anim.didomi_fade_in,
                R.anim.didomi_exit_to_right
            )
            add(
                R.id.container_ctv_preferences_secondary,
                TvPreferencesFragment.newInstance(),
                null
            )
            addToBackStack("TVUserInformationFragment")
        }
    }

    /**
     * Unlike showUserInformationFragment, this commits to the activity's fragment manager; both
     * screens are added over the list in container_ctv_preferences_secondary and pushed to the
     * back stack, so popping it returns to the list.
     */
    fun showVendorDetailFragment() {
        pendingScroll = true
        requireActivity().supportFragmentManager.commit {
            setCustomAnimations(
                R.anim.didomi_enter_from_right,
                R.anim.didomi_fade_out,
                R.anim.didomi_fade_in,
                R.anim.didomi_exit_to_right
            )
            add(
                R.id.container_ctv_preferences_secondary,
                TVVendorDetailFragment(),
                null
            )
            addToBackStack("TVVendorDetailFragment")
        }
    }

    /**
     * The state is written first, then only this vendor's row is rebuilt (createVendorRow gets -1
     * as its index), and then the bulk row is refreshed because the aggregate may have changed.
     */
    private fun updateLegIntConsent(vendor: InternalVendor, legIntState: DidomiToggle.State) {
        model.setLegIntConsent(vendor, legIntState)
        val adapter = binding?.vendorList?.adapter
        if (adapter is TvVendorListAdapter) {
            adapter.updateVendor(model.createVendorRow(-1, vendor))
        }
        refreshAdapterItems()
    }

    /**
     * On first load, VendorViewTypeChecker is passed as the isTitlePosition predicate, and
     * pendingScroll is cleared at once. Otherwise, after 100 ms the list scrolls to the saved
     * focusIndex and rebinds that row, and until then onItemFocused keeps ignoring focus.
     */
    override fun clearText() {
        val recyclerview = binding?.vendorList ?: return
        if (firstLoad) {
            firstLoad = false
            recyclerview.focusFirstMatching(
                isTitlePosition = VendorViewTypeChecker(recyclerview)
            )
            pendingScroll = false
            return
        }
        recyclerview.postDelayed({
            recyclerview.scrollToPosition(model.focusIndex)
            (recyclerview.adapter as? TvVendorListAdapter)?.notifyItemChangedAt(model.focusIndex)
            pendingScroll = false
        }, 100L)
    }

    private fun updateVendorConsent(vendor: InternalVendor, consentStatus: DidomiToggle.State) {
        model.setVendorConsent(vendor, consentStatus)
        val adapter = binding?.vendorList?.adapter
        if (adapter is TvVendorListAdapter) {
            adapter.updateVendor(model.createVendorRow(-1, vendor))
        }
        refreshAdapterItems()
    }

    /**
     * Only the bulk row is rebuilt, from the model's current bulkActionItem.
     */
    private fun refreshAdapterItems() {
        val adapter = binding?.vendorList?.adapter
        if (adapter is TvVendorListAdapter) {
            adapter.updateBulk(model.bulkActionItem)
        }
    }

    inner class VendorListListener : TvVendorListAdapter.Callback {
        override fun onBulkToggled(isChecked: Boolean) {
            // The model changes every vendor, then all vendor rows are replaced before the bulk
            // row is refreshed.
            model.setVendorEnabled(isChecked)
            val adapter = binding?.vendorList?.adapter
            if (adapter is TvVendorListAdapter) {
                adapter.updateVendors(model.vendorItems)
            }
            refreshAdapterItems()
        }

        override fun onUserInformationClicked() {
            showUserInformationFragment()
        }

        override fun onVendorClicked(vendor: InternalVendor) {
            // The model's state for this vendor is prepared before the detail fragment is added.
            model.setVendorDeviceStorageState(vendor)
            model.resetVendorState(vendor)
            showVendorDetailFragment()
        }

        override fun onLeftPressed() {
            val context = this@TvVendorListFragment.context
            // firstLoad is recomputed here so that the next clearText can use the first-load path
            // again; a null context gives false.
            this@TvVendorListFragment.firstLoad = context != null && isTouchExplorationEnabled2(context)
            hostCallback?.onShown()
        }

        /**
         * The focused position is always recorded unless a scroll is pending. Scrolling is skipped
         * near the edges: with 30 items, adapterItemCount is 29, so focusing 29 while at the
         * bottom, or 0 to 4 while at the top, does not scroll.
         */
        override fun onItemFocused(position: Int) {
            if (pendingScroll) {
                return
            }
            model.focusIndex = position
            val vendorListView = binding?.vendorList ?: return
            val adapterItemCount = vendorListView.adapter?.itemCount?.minus(1) ?: return
            if (vendorListView.isAtTop && position <= 4) {
                return
            }
            if (vendorListView.isAtBottom && position == adapterItemCount) {
                return
            }
            activity?.runOnUiThread { vendorListView.smoothScrollToPosition(position) }
        }
    }

    /**
     * As a function object it can be passed where an (Int) -> Boolean is expected; it returns
     * false when the adapter is not a TvVendorListAdapter.
     */
    class VendorViewTypeChecker(private val recyclerView: RecyclerView) : (Int) -> Boolean {
        fun isVendorViewType(i: Int): Boolean {
            val adapter = recyclerView.adapter
            return (adapter as? TvVendorListAdapter)?.getItemViewType(i) == 2
        }

        override fun invoke(p1: Int): Boolean {
            return isVendorViewType(p1)
        }
    }

    companion object
}
