/*
 * Shows a purpose's vendor list in a vertical RecyclerView, driven by a purpose and a display type
 * passed as fragment arguments. newInstance writes both into a Bundle, and onViewCreated reads
 * them back, hands them to the injected model through setup, then builds the adapter from the
 * model's items. The D-pad up and down keys scroll the list by a fixed dimension, and
 * onDestroyView detaches the adapter, layout manager and key listener before dropping the binding.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.models.InternalPurpose
import javax.inject.Inject

internal class PurposeDetailFragment3 : androidx.fragment.app.Fragment() {

    /**
     * Supplied by the Didomi component in onAttach, and left uninitialized if that component is
     * null.
     */
    @Inject
    lateinit var model: IabVendorsItemsProvider

    private var binding: PurposeDetailBinding? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the model is set before the later lifecycle
        // callbacks run.
        Didomi.getInstance().component?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PurposeDetailBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.recyclerView?.let {
            it.adapter = null
            it.layoutManager = null
            it.setOnKeyListener(null)
        }
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without injection there is no model to set up, so the view is left empty instead of
        // throwing.
        if (!::model.isInitialized) {
            return
        }

        val purpose = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("purpose", InternalPurpose::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable("purpose")
        }
        val infoType = arguments?.let { extras ->
            val infoTypeAsInt = extras.getInt("info_type")
            if (infoTypeAsInt < DisplayItemType.values().size) {
                DisplayItemType.values()[infoTypeAsInt]
            } else {
                null
            }
        }

        if (purpose == null || infoType == null) {
            throw IllegalArgumentException("Missing purpose or info_type parameter")
        }

        // The model is set up with the purpose and type before its items are read for the adapter.
        model.setup(purpose, infoType)

        binding?.recyclerView?.let { rv ->
            rv.adapter = TvPurposeVendorsAdapter(model.getItems(rv.context))
            rv.itemAnimator = null
            val linearLayoutManager = LinearLayoutManager(rv.context, RecyclerView.VERTICAL, false)
            rv.layoutManager = linearLayoutManager
            // Rows whose view type is 1 are treated as headers; the adapter is read on each call,
            // so a null adapter gives no header.
            rv.addItemDecoration(
                StickyHeaderDecoration(
                    rv,
                    isHeader = { position ->
                        val adapter = rv.adapter
                        adapter != null && adapter.getItemViewType(position) == 1
                    }
                )
            )
            rv.setHasFixedSize(true)
            rv.setOnKeyListener { _, keyCode, event ->
                val scrollSpeed = rv.resources.getDimensionPixelSize(R.dimen.didomi_tv_preferences_delta_scroll)
                // Only key-up events for D-pad up and down are consumed, scrolling by the
                // dimension in pixels; every other event returns false and is handled normally.
                if (event.action == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        rv.smoothScrollBy(0, -scrollSpeed)
                        return@setOnKeyListener true
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        rv.smoothScrollBy(0, scrollSpeed)
                        return@setOnKeyListener true
                    }
                }
                false
            }
        }
    }

    companion object {
        fun newInstance(purpose: InternalPurpose, listType: DisplayItemType): PurposeDetailFragment3 {
            return PurposeDetailFragment3().apply {
                val bundle = Bundle()
                bundle.putParcelable("purpose", purpose)
                bundle.putInt("info_type", listType.ordinal)
                arguments = bundle
            }
        }
    }
}
