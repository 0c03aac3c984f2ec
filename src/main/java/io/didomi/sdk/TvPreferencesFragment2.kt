package io.didomi.sdk

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.vendors.ctv.model.TVDataProcessingLegalType
import io.didomi.sdk.view.ctv.CenterLayoutManager
import javax.inject.Inject

/**
 * Fragment listing the data processing items of a legal type.
 */
internal class TvPreferencesFragment2 : Fragment() {

    // Get the type from the fragment's arguments
    private val dataProcessingType: TVDataProcessingLegalType
        get() {
            // A missing bundle or key falls back to CONSENT.
            arguments?.let {
                val typeString = it.getString(DATA_PROCESSING_TYPE)
                // The value is written with toString() in newInstance and read back with valueOf,
                // so both must produce the enum name.
                return typeString?.let { value -> TVDataProcessingLegalType.valueOf(value) }
                    ?: TVDataProcessingLegalType.CONSENT
            }
            return TVDataProcessingLegalType.CONSENT
        }

    @Inject
    lateinit var model: TvVendorDetailsViewModel

    private var binding: FragmentTvPreferencesBinding? = null

    override fun onAttach(context: Context) {
        Didomi.getInstance().component?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = (FragmentTvPreferencesBinding.inflate(layoutInflater, container, false).also {
        binding = it
    }).root

    override fun onDestroyView() {
        super.onDestroyView()

        // Adapter, layout manager and key listener are detached before the binding is dropped. The
        // key listener closes over this fragment and its view.
        binding?.recyclerView?.run {
            adapter = null
            layoutManager = null
            setOnKeyListener(null)
        }
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the component was unavailable in onAttach, model is never injected and the list is
        // left empty.
        if (!this::model.isInitialized) return

        binding?.recyclerView?.let { vendorRecyclerView ->

            val itemsList = model.getLegalTypeItems(dataProcessingType)
            vendorRecyclerView.run {
                // Create and set the items adapter
                adapter = VendorAdditionalInfoAdapter(itemsList)

                // Disable item animations
                itemAnimator = null

                // Create and set layout manager
                layoutManager = CenterLayoutManager(
                    context,
                    RecyclerView.VERTICAL,
                    false
                )

                // Add the item decoration
                addItemDecoration(
                    StickyHeaderDecoration(
                        this
                    ) { index ->
                        // Verify if current item is header or view
                        adapter?.getItemViewType(index) == 1
                    }
                )

                // The RecyclerView's size does not depend on its adapter contents.
                setHasFixedSize(true)

                // The listener scrolls by a fixed step on D-pad release and does not rely on focus
                // movement.
                setOnKeyListener { _, keyCode, event ->
                    handleDpadScroll(this, view, keyCode, event)
                }
            }
        }
    }

    /**
     * Scrolls the RecyclerView by a fixed step when a D-pad up or down key is released.
     *
     * @return true if the key event was handled
     */
    private fun handleDpadScroll(recyclerView: RecyclerView, rootView: View, keyCode: Int, event: KeyEvent): Boolean {
        // The step size in pixels comes from a dimension resource, so it scales with screen
        // density.
        val deltaScroll = rootView.resources.getDimensionPixelSize(R.dimen.didomi_tv_preferences_delta_scroll)

        when (event.action) {
            // Only key release is consumed. A key press, or any other key, returns false and is
            // left for default handling.
            KeyEvent.ACTION_UP -> when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    // Scroll up by the desired value
                    recyclerView.smoothScrollBy(0, -deltaScroll)
                    return true
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // Scroll down by the desired value
                    recyclerView.smoothScrollBy(0, deltaScroll)
                    return true
                }
            }

        }

        return false
    }

    companion object {

        private const val DATA_PROCESSING_TYPE = "DATA_PROCESSING_TYPE"
        /**
         * Creates a new instance of the fragment
         *
         * @param vendorLegalType the vendor legal type
         */
        fun newInstance(vendorLegalType: TVDataProcessingLegalType): TvPreferencesFragment2 {
            return TvPreferencesFragment2().apply {
                // Add the vendor legal type as an argument
                arguments = Bundle().apply {
                    putString(DATA_PROCESSING_TYPE, vendorLegalType.toString())
                }
            }
        }
    }
}
