/*
 * Shows a purpose's detail items for TV in a vertically centred RecyclerView with sticky headers
 * and arrow-key navigation. The model is injected in onAttach, and all setup in onViewCreated is
 * skipped when injection did not happen. Clicks from InfoAdapter come back through ListCallbacks.
 * An item click scrolls the list. A list-type click stores the type and pushes
 * PurposeDetailFragment3 onto the back stack. The stored type later picks the section for key
 * navigation and drives the vendors-count refresh in clearText.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.view.ctv.CenterLayoutManager
import javax.inject.Inject

private const val TV_PURPOSE_VENDORS_TAG = "io.didomi.dialog.TV_PURPOSE_VENDORS_FRAGMENT"

internal class CtvPurposesFragment : Fragment(), Refreshable {

    @Inject
    lateinit var model: PurposesViewModel

    private var binding: CtvPurposesBinding? = null

    private var listType: DisplayItemType? = null

    /**
     * Nullable so that onCreate computes it only once per instance; clearText sets it to false
     * after its first use.
     */
    private var isTvDevice: Boolean? = null

    private val listener = ListCallbacks()

    inner class ListCallbacks : InfoAdapter.InfoListCallback {
        override fun onListTypeClicked(listType: DisplayItemType) {
            setListType(listType)
        }

        override fun onItemClicked(purposeIndex: Int) {
            // Posted to the UI thread because the RecyclerView may only be touched there; nothing
            // happens when the fragment has no activity.
            activity?.runOnUiThread {
                scrollRecyclerTo(purposeIndex)
            }
        }

        private fun scrollRecyclerTo(purposeIndex: Int) {
            binding?.recyclerView?.run {
                scrollToPosition(purposeIndex)
            }
        }
    }

    override fun onAttach(context: Context) {
        // Injection must run before super.onAttach; when the component is null, model stays
        // uninitialized.
        Didomi.getInstance().component?.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isTvDevice = isTvDevice ?: (context?.isTouchExplorationEnabled == true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return CtvPurposesBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter, layout manager and key listener before the binding is dropped, so
        // the destroyed view keeps no references to them.
        binding?.recyclerView?.run {
            adapter = null
            layoutManager = null
            setOnKeyListener(null)
        }
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (::model.isInitialized) {
            val adapter = InfoAdapter(listener, model.buildPurposeDetailItems())
            // listType stays null until a list-type click, so on first creation the section is
            // looked up for a null type.
            val section = adapter.findVendorsCountPosition(listType)
            binding?.root?.installArrowKeyNavigation({ binding?.recyclerView }, section)
            configureListView(adapter)
        }
    }

    override fun clearText() {
        binding?.recyclerView?.run {
            if (isTvDevice == true) {
                isTvDevice = false
                // On a TV device the first call only moves focus to the first row of view type 1
                // and returns. Every later call refreshes the vendors count after 100 ms.
                focusFirstMatching { position ->
                    (adapter as? InfoAdapter)?.getItemViewType(position) == 1
                }
                return
            }
            postDelayed({ applyListTypeTo(this) }, 100)
        }
    }

    private fun applyListTypeTo(recyclerView: RecyclerView) {
        (recyclerView.adapter as? InfoAdapter)?.refreshVendorsCount(listType)
    }

    private fun configureListView(adapter: InfoAdapter) {
        binding?.recyclerView?.run {
            this.adapter = adapter
            itemAnimator = null
            layoutManager = CenterLayoutManager(context, RecyclerView.VERTICAL, false)
            // items of view type 1 are kept as sticky headers
            addItemDecoration(StickyHeaderDecoration(this) { position ->
                adapter.getItemViewType(position) == 1
            })
            installAccessibilityDelegate()
            setHasFixedSize(true)
        }
    }

    private fun setListType(listType: DisplayItemType) {
        (model.purposeToggleState.value as InternalPurpose?)?.let { purpose ->
            this@CtvPurposesFragment.listType = listType
            val fragment = PurposeDetailFragment3.newInstance(purpose, listType)
            with(requireActivity().supportFragmentManager) {
                commit {
                    setCustomAnimations(
                        R.anim.didomi_enter_from_right,
                        R.anim.didomi_fade_out,
                        R.anim.didomi_fade_in,
                        R.anim.didomi_exit_to_right_alpha
                    )
                    replace(R.id.container_ctv_preferences_secondary, fragment)
                    // Added to the back stack so that Back returns to this list.
                    addToBackStack(TV_PURPOSE_VENDORS_TAG)
                }
            }
        }
    }
}
