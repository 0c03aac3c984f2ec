/*
 * Shows a selected vendor's detail list on TV and opens secondary panels from it. After the view
 * is created, it fills a RecyclerView from VendorsViewModel. Once the vendor's disclosures are
 * loaded, either already or later through the deviceStorageCompleteState observer, it appends
 * disclosure rows built by DisclosuresModel. VendorDetailListener turns adapter callbacks into
 * transactions that replace the secondary container and go on the back stack. Item actions first
 * select a disclosure in DisclosuresModel and then open its detail panel. Both models are injected
 * in onAttach, and onDestroyView releases the observer, adapter and binding.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.view.ctv.CenterLayoutManager
import javax.inject.Inject

internal class TVVendorDetailFragment : Fragment(), Refreshable {

    companion object

    private var binding: TvVendorDetailFragmentBinding? = null
    /**
     * Stays null until onCreate, then holds whether touch exploration is on. The first clearText
     * call sets it to false.
     */
    private var loadedFlag: Boolean? = null

    @Inject
    lateinit var model: VendorsViewModel

    @Inject
    lateinit var disclosuresModel: DisclosuresModel

    /**
     * One listener per fragment, handed to the adapter built in onViewCreated.
     */
    private val listener = VendorDetailListener()

    override fun onAttach(context: Context) {
        // Runs before super.onAttach so model and disclosuresModel are set before the later
        // callbacks read them.
        Didomi.getInstance().component?.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned only while still null, so a flag already cleared by clearText is not set again
        // if onCreate runs again.
        loadedFlag = loadedFlag ?: context?.isTouchExplorationEnabled == true
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = TvVendorDetailFragmentBinding.inflate(inflater, parent, false)
        this.binding = binding

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Guarded because injection leaves model unset when the component is null.
        if (::model.isInitialized) {
            model.deviceStorageCompleteState.removeObservers(viewLifecycleOwner)
        }
        // Detaching the adapter and layout manager before dropping the binding leaves the list
        // holding no references once its view is gone.
        binding?.recyclerView?.apply {
            adapter = null
            layoutManager = null
        }
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without an injected model or a selected vendor the list stays empty.
        if (!::model.isInitialized || model.selectedVendor.value == null) return

        binding?.root?.let { container ->
            container.installArrowKeyNavigation({ binding?.recyclerView }, 3)
        }

        binding?.recyclerView?.apply {
            adapter = VendorDetailAdapter(listener, model.vendorDetailItems)
            itemAnimator = null
            layoutManager = CenterLayoutManager(context, RecyclerView.VERTICAL, false)
            // Rows of view type 2 are drawn as sticky headers. clearText's first focus targets the
            // same type.
            addItemDecoration(
                StickyHeaderDecoration(this) { position ->
                    (adapter as VendorDetailAdapter).getItemViewType(position) == 2
                }
            )
            installAccessibilityDelegate()
            setHasFixedSize(true)
        }

        // If loading already finished, the rows are appended right away. Otherwise the observer
        // appends them, and the load is started only after the observer is registered.
        if (model.isDeviceStorageComplete) {
            handleDeviceStorageDisclosures(true)
        } else {
            model.deviceStorageCompleteState.observe(viewLifecycleOwner, Observer { loaded ->
                handleDeviceStorageDisclosures(loaded)
            })

            val vendor = model.selectedVendor.value as InternalVendor
            model.loadVendorDeviceStorageDisclosures(vendor)
        }
    }

    /**
     * Acts only when loaded is true; false or null leave the list unchanged. Disclosures go into
     * disclosuresModel before buildSections reads them, and the built rows are appended to the
     * existing adapter.
     */
    private fun handleDeviceStorageDisclosures(loaded: Boolean?) {
        if (loaded == true) {
            val vendor = model.selectedVendor.value
            val disclosures = vendor?.deviceStorageDisclosures

            if (vendor != null && disclosures != null) {
                disclosuresModel.loadVendor(vendor.name, disclosures)

                (binding?.recyclerView?.adapter as? VendorDetailAdapter)?.addItems(
                    disclosuresModel.buildSections(
                        title = model.deviceStorageLabel,
                        hasCookieSection = vendor.usesStorage
                    )
                )
            }
        }
    }

    /**
     * Returns early when there is no view. The first call made while loadedFlag is true focuses
     * the first type-2 row and clears the flag. Every other call re-marks model.selectedIndex as
     * focused after 100 ms.
     */
    override fun clearText() {
        val recyclerView = binding?.recyclerView ?: return

        if (loadedFlag == true) {
            loadedFlag = false
            recyclerView.focusFirstMatching { position ->
                (recyclerView.adapter as? VendorDetailAdapter)?.getItemViewType(position) == 2
            }
        } else {
            recyclerView.postDelayed({ refreshAdapterItems(recyclerView, this) }, 100)
        }
    }

    private fun refreshAdapterItems(recyclerView: RecyclerView, fragment: TVVendorDetailFragment) {
        (recyclerView.adapter as? VendorDetailAdapter)?.notifyItemFocused(
            fragment.model.selectedIndex
        )
    }

    private fun scrollListTo(fragment: TVVendorDetailFragment, position: Int) {
        fragment.binding?.recyclerView?.scrollToPosition(position)
    }

    /**
     * The panel replaces whatever is in the secondary container and is pushed on the back stack
     * under its tag, so Back returns to the previous panel. The four animations cover enter, exit,
     * pop-enter and pop-exit.
     */
    private fun showSecondaryFragment(fragment: Fragment, tag: String) {
        requireActivity().supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.didomi_enter_from_right,
                R.anim.didomi_fade_out,
                R.anim.didomi_fade_in,
                R.anim.didomi_exit_to_right_alpha
            )
            replace(R.id.container_ctv_preferences_secondary, fragment, tag)
            addToBackStack(tag)
        }.commit()
    }

    private fun showIabFragment() {
        showSecondaryFragment(TvQrCodeFragment3(), "TVVendorIabFragment")
    }

    private fun showConsentDataFragment() {
        showSecondaryFragment(TvConsentItemFragment(), "TVVendorConsentDataFragment")
    }

    private fun showLegIntDataFragment() {
        showSecondaryFragment(TvDataProcessingItem(), "TVVendorLegIntDataFragment")
    }

    private fun showLegIntClaimFragment() {
        showSecondaryFragment(TvQrCodePresenter(), "TVVendorLegIntClaimFragment")
    }

    private fun showEssentialDataFragment() {
        showSecondaryFragment(TvLegalTypeView(), "TVVendorEssentialDataFragment")
    }

    private fun showAdditionalDataFragment() {
        showSecondaryFragment(TVAdditionalDataFragment(), "TVVendorAdditionalDataFragment")
    }

    private fun showPrivacyFragment() {
        showSecondaryFragment(TvQrCodeFragment(), "TVVendorPrivacyFragment")
    }

    private fun showDisclosuresDetailFragment() {
        showSecondaryFragment(DisclosuresFragment(), "io.didomi.dialog.VENDOR_DISCLOSURES_DETAIL")
    }

    /**
     * Each adapter callback opens one fixed panel. For example, onScrollTop opens the
     * additional-data panel and onReset opens the IAB QR-code panel.
     */
    inner class VendorDetailListener : VendorDetailAdapter.Listener {
        override fun onScrollTop() {
            showAdditionalDataFragment()
        }

        override fun onExpand() {
            showConsentDataFragment()
        }

        override fun onCollapse() {
            showEssentialDataFragment()
        }

        override fun onBack() {
            showLegIntDataFragment()
        }

        override fun onCancel() {
            showLegIntClaimFragment()
        }

        override fun onSave() {
            showPrivacyFragment()
        }

        override fun onReset() {
            showIabFragment()
        }

        /**
         * Differs from showSecondaryFragment in adding no fragment tag and in using a back-stack
         * name that is the same for every id.
         */
        override fun onVendorSelected(id: String) {
            val category = DataCategoryFragment.newInstance(id)
            requireActivity().supportFragmentManager.beginTransaction().apply {
                setCustomAnimations(
                    R.anim.didomi_enter_from_right,
                    R.anim.didomi_fade_out,
                    R.anim.didomi_fade_in,
                    R.anim.didomi_exit_to_right_alpha
                )
                replace(R.id.container_ctv_preferences_secondary, category)
                addToBackStack("TVVendorDataCategoryFragment")
            }.commit()
        }

        /**
         * Stores the position so clearText's delayed refresh can re-focus it, then scrolls on the
         * UI thread. Nothing scrolls when there is no activity.
         */
        override fun onItemSelected(position: Int) {
            model.selectedIndex = position
            activity?.run {
                runOnUiThread {
                    scrollListTo(this@TVVendorDetailFragment, position)
                }
            }
        }

        /**
         * The position is selected first, so the shared singleton already holds the chosen
         * disclosure when the detail panel opens.
         */
        override fun onItemAction(position: Int) {
            disclosuresModel.selectPosition(position)
            showDisclosuresDetailFragment()
        }
    }
}
