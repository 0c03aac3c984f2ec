/*
 * Shows a title, a description and built text from an injected TvPurposeVendorsTextBuilder, and
 * leaves the inflated view unfilled when injection did not happen. Accessibility on the title is
 * applied again on every resume.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import javax.inject.Inject

internal class TitleDescriptionFragment : Fragment() {

    @Inject
    lateinit var model: TvPurposeVendorsTextBuilder

    private var binding: TitleDescriptionBinding? = null

    override fun onAttach(context: Context) {
        Didomi.getInstance().component?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return TitleDescriptionBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so that the fragment keeps no reference to the destroyed view hierarchy.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        binding?.run {
            title.applyAccessibility()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!::model.isInitialized) {
            return
        }

        binding?.run {
            title.text = model.title
            description.text = model.description
            // The body text is rebuilt each time the view is created rather than read from a
            // stored value.
            text.text = model.buildText()
        }
    }

    companion object {

        fun newInstance() = TitleDescriptionFragment()
    }
}
