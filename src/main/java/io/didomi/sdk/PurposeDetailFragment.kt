/*
 * Shows the detail page of one purpose as a TV-style list. The purpose arrives as a Parcelable
 * argument and is handed to the injected PurposesViewModel. The model's items then fill a
 * TVPurposeDetailAdapter in a RecyclerView. The nested listener turns adapter callbacks into model
 * updates and pushes the rebuilt consent or legitimate-interest toggle back into the adapter.
 * Injection in onAttach must run before onViewCreated reads the model, and the binding exists only
 * between onCreateView and onDestroyView.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.view.ctv.CenterLayoutManager

import javax.inject.Inject

internal class PurposeDetailFragment : Fragment(), Refreshable {

    private val adapterListener = PurposeDetailListener(this)
    /**
     * Null until onCreate; clearText later sets it to false after the first focus request.
     */
    private var isTvDevice: Boolean? = null
    private lateinit var purposeDetailsAdapter: TVPurposeDetailAdapter
    private var binding: PurposeDetailBinding? = null

    @Inject
    lateinit var model: PurposesViewModel

    class PurposeDetailListener(private val fragment: PurposeDetailFragment) :
        TVPurposeDetailAdapter.ItemListener {

        override fun onDismiss() {
            fragment.openAdditionalInfo()
        }

        override fun onItemClick(position: Int) {
            fragment.model.setPurposeToggleIndex(position)
            fragment.binding?.recyclerView?.run {
                val rv = this
                // Index of the last item; the method returns early when the list has no adapter.
                val itemCount = rv.adapter?.itemCount?.minus(1) ?: return
                // Skips scrolling when the list is at the top and positions 0 to 3 are clicked, or
                // at the bottom and the last row is clicked. Otherwise it scrolls to the row, or
                // to 0 for rows up to 3. For example, position 2 while scrolled down goes back to
                // the top, and position 7 scrolls to 7.
                if ((rv.isAtTop() && (position <= 3)) || (rv.isAtBottom() && (position == itemCount))) {
                    /* not scrolling */
                } else {
                    fragment.activity?.runOnUiThread {
                        rv.smoothScrollToPosition(if (position > 3) position else 0)
                    }
                }
            }
        }

        override fun onItemCheckedChanged(isChecked: Boolean) {
            fragment.model.setPurposeConsentEnabled(isChecked)
            // The rebuilt toggle replaces the adapter's status so the row shows the model's new
            // consent state.
            fragment.purposeDetailsAdapter.updateStatus(fragment.model.buildConsentToggle(true))
        }

        override fun onSectionCheckedChanged(isChecked: Boolean) {
            fragment.model.setPurposeLegitimateInterestEnabled(isChecked)
            fragment.purposeDetailsAdapter.updateStatus(fragment.model.buildLegitimateInterestToggle(true))
        }
    }

    companion object {

        private const val PURPOSE_ARG = "purpose"

        /**
         * Use this factory: getPurpose throws when the purpose argument is missing.
         */
        fun newInstance(purpose: InternalPurpose): PurposeDetailFragment {
            val fragment = PurposeDetailFragment()
            val args = Bundle()
            args.putParcelable(PURPOSE_ARG, purpose)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Injection runs before super.onAttach, so the model is set before any later lifecycle step
     * reads it.
     */
    override fun onAttach(context: Context) {
        /* inject dependencies */
        Didomi.getInstance().component?.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps a value that is already set. Otherwise it uses isTouchExplorationEnabled on the
        // context, and a null context gives false.
        isTvDevice = isTvDevice ?: (context?.isTouchExplorationEnabled() == true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PurposeDetailBinding.inflate(inflater, parent, false)
        // binding was assigned on the line above, so the assertion holds here.
        return binding?.root!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.recyclerView?.apply {
            adapter = null
            layoutManager = null
        }
        binding = null
    }

    private fun getPurpose() : InternalPurpose {
        // API 33 and above use the typed getParcelable overload; older levels use the untyped one.
        // Both end in !!, so a missing argument throws.
        return if (Build.VERSION.SDK_INT >= 33) {
            requireArguments().getParcelable(PURPOSE_ARG, InternalPurpose::class.java)
        } else {
            requireArguments().getParcelable<InternalPurpose>(PURPOSE_ARG)
        }!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When injection did not happen, the model is uninitialized and the view is left without
        // an adapter.
        if (this::model.isInitialized) {
            model.run {
                this.setSelectedPurpose(this@PurposeDetailFragment.getPurpose())
                // The same purpose is passed to both setters before the adapter asks the model for
                // its items.
                this.setPurposeVendor(this@PurposeDetailFragment.getPurpose())
                /* install and configure recycler view */
                binding?.root?.installArrowKeyNavigation({ binding?.recyclerView }, 3)
                purposeDetailsAdapter = TVPurposeDetailAdapter(adapterListener, this.getPurposeDetailItems())
                binding?.recyclerView?.apply {
                    adapter = purposeDetailsAdapter
                    itemAnimator = null
                    layoutManager =
                        CenterLayoutManager(context, RecyclerView.VERTICAL, false)
                    // Rows whose adapter view type is 2 are drawn as sticky headers; clearText
                    // uses the same test.
                    val stickyHeaderDecoration =
                        StickyHeaderDecoration(this,
                            isHeader = { position: Int ->
                                (this.adapter as TVPurposeDetailAdapter).getItemViewType(
                                    position
                                ) == 2
                            }
                        )
                    addItemDecoration(stickyHeaderDecoration)
                    installAccessibilityDelegate(this)
                    setHasFixedSize(true)
                }
            }
        }
    }

    override fun clearText() {
        binding?.recyclerView?.run {
            // On a TV device, the first call focuses the first non-header row once, then clears
            // the flag so later calls take the other branch.
            if (isTvDevice == true) {
                isTvDevice = false
                requestFocusOnFirstItem(isHeader = { position: Int ->
                    (adapter as? TVPurposeDetailAdapter)?.getItemViewType(position) == 2
                })
            } else {
                // Waits 100 ms, then refreshes the toggle row at the model's stored index.
                postDelayed({
                    (adapter as? TVPurposeDetailAdapter)?.refreshItem(model.getPurposeToggleIndex())
                }, 100L)
            }
        }
    }

    /**
     * Puts CtvPurposesFragment in the secondary preferences container and adds the transaction to
     * the back stack, so Back returns to this page.
     */
    private fun openAdditionalInfo() {
        this.parentFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.didomi_enter_from_right,
                R.anim.didomi_fade_out,
                R.anim.didomi_fade_in,
                R.anim.didomi_exit_to_right_alpha
            )
            replace(
                R.id.container_ctv_preferences_secondary,
                CtvPurposesFragment(),
                null
            )
            addToBackStack("io.didomi.dialog.TV_PURPOSE_ADDITIONAL_INFO_FRAGMENT")
            commit()
        }
    }
}
