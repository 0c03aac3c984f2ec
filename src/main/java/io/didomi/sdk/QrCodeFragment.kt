/*
 * Base fragment for a QR code screen. It inflates a shared layout, and once the view exists it
 * checks SDK initialisation before letting subclasses build views, load data and attach listeners,
 * in that order.
 */
package io.didomi.sdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class QrCodeFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window gives
     * null.
     */
    var binding: TvFragmentBinding? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TvFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        binding?.title?.requestAccessibilityFocus()
    }

    abstract fun isSdkInitialized(): Boolean
    abstract fun setupListeners()
    abstract fun loadData()
    abstract fun initViews()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning here leaves the inflated layout unpopulated, because none of the three
        // subclass hooks run.
        if (!isSdkInitialized()) {
            Log.w("Didomi SDK is not correctly initialized, QR code cannot be displayed")
            return
        }
        initViews()
        loadData()
        setupListeners()
    }

    companion object

}
