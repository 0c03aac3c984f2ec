/*
 * Shows one data category's name, legal description and description on a TV screen. It reads these
 * from an injected view model after selecting the category whose id was passed in the arguments.
 * The model is injected in onAttach, the binding is inflated in onCreateView, filled in
 * onViewCreated and released in onDestroyView, and onResume moves accessibility focus to the
 * category name.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import javax.inject.Inject

internal class DataCategoryFragment : androidx.fragment.app.Fragment() {

    companion object {
        /**
         * Stores the id under the "data_category" key that onViewCreated reads back; a fragment
         * created without this factory throws IllegalArgumentException there.
         */
        fun newInstance(dataCategoryId: String): DataCategoryFragment {
            return DataCategoryFragment().apply {
                arguments = Bundle().apply {
                    putString("data_category", dataCategoryId)
                }
            }
        }
    }

    @Inject
    internal lateinit var model: TvVendorDetailsViewModel

    private var binding: TvDataCategoryBinding? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach and so before onViewCreated; if the component is
        // null, model stays uninitialized and onViewCreated returns with the view left empty.
        Didomi.getInstance().component?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TvDataCategoryBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()

        binding?.categoryName?.requestAccessibilityFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Make sure model is initialised
        if (!::model.isInitialized) {
            return
        }

        // Select the category from the model
        val categoryId = arguments?.getString("data_category") ?: throw IllegalArgumentException("Missing data_category parameter")
        model.selectCategory(categoryId)

        // --- Binding and setup UI

        binding?.let { binding ->
            // Show the category title
            binding.categoryName.text = model.categoryName

            // Show the legal description
            binding.legalDescription.text = model.legalDescriptionLabel

            // Show the category description
            binding.categoryDescription.text = model.categoryDescription
        }
    }
}
