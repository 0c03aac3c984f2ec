/*
 * Shows the user-information list on TV. The injected model builds the items, and onViewCreated
 * puts them in a vertical RecyclerView with a sticky-header decoration. Releasing D-pad up or down
 * scrolls the list by a fixed step. onDestroyView detaches the adapter, layout manager and key
 * listener before dropping the binding.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject

internal class TvPreferencesFragment : Fragment() {

    @Inject
    lateinit var model: UserInformationViewModel

    private var binding: TvUserInformationBinding? = null

    override fun onAttach(context: Context) {
        // If the component is null, the model stays uninitialized and onViewCreated then returns
        // early, leaving the list empty.
        Didomi.getInstance().component?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TvUserInformationBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding?.recyclerView?.let { recyclerView ->
            recyclerView.adapter = null
            recyclerView.layoutManager = null
            recyclerView.setOnKeyListener(null)
        }
        // Dropping the binding keeps the fragment, which can outlive its view, from holding on to
        // the destroyed view tree.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!::model.isInitialized) {
            return
        }

        val recyclerView = binding?.recyclerView ?: return
        val items = model.buildItems()
        recyclerView.adapter = UserInformationAdapter(items)
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = LinearLayoutManager(
            recyclerView.context, RecyclerView.VERTICAL, false
        )
        recyclerView.addItemDecoration(StickyHeaderDecoration(recyclerView) {
            // Positions whose view type is 1 are the ones the decoration treats as headers.
            recyclerView.adapter?.getItemViewType(it) == 1
        })
        recyclerView.setHasFixedSize(true)
        recyclerView.setOnKeyListener { v, keyCode, event ->
            handleKeyScroll(recyclerView, v, keyCode, event)
        }
    }

    private fun handleKeyScroll(recyclerView: RecyclerView, view: View, keyCode: Int, event: KeyEvent): Boolean {
        // The step is a pixel size from a dimension resource; for example, a delta of 120 scrolls
        // 120 px down on DPAD_DOWN and 120 px up on DPAD_UP.
        val delta = recyclerView.resources.getDimensionPixelSize(R.dimen.didomi_tv_preferences_delta_scroll)

        // Key-down events, repeats included, return false unconsumed, so only a release triggers a
        // scroll.
        if (event.action != KeyEvent.ACTION_UP) {
            return false
        }

        // Scroll by a fixed step when D-pad up or down is released
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            recyclerView.smoothScrollBy(0, -delta)
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            recyclerView.smoothScrollBy(0, delta)
            return true
        }
        // Other keys return false and are left to default handling.
        return false
    }

    companion object {
        fun newInstance(): TvPreferencesFragment = TvPreferencesFragment()
    }
}
