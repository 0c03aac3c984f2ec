/*
 * Shows a bottom sheet with the details of a single data processing item. The companion show
 * method puts the item in the arguments under "data_processing" and adds the sheet under a fixed
 * tag. onViewCreated reads the item back, stores it on the injected view model, and then fills the
 * header, texts, illustrations and footer from the model and the theme provider. Injection in
 * onAttach must happen before any of the injected fields are read. onDestroyView cancels the
 * observations and drops the binding.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import javax.inject.Inject

/**
 * Displays the details of an additional data processing.
 */
internal class DataProcessingDetailFragment : ConsentBottomSheetFragment() {
    @Inject
    lateinit var model: PurposeDetailViewModel

    @Inject
    lateinit var themeProvider: ThemeProvider
    /**
     * The parent sheet reads its configuration from the injected theme provider, so this is only
     * usable after injection in onAttach.
     */
    override val sheetConfig: ThemeProvider get() = themeProvider

    @Inject
    lateinit var uiProvider: ConsentToggle

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment keeps no reference to a
     * destroyed view hierarchy.
     */
    private var binding: DataProcessingDetailBinding? = null

    private val lifecycleHelper = FragmentDismissHelper()

    override fun onAttach(context: Context) {
        // Inject the dependencies from the SDK component, if available
        getComponentOrDismiss()?.inject(this)

        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return DataProcessingDetailBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Both observations are tied to this view's lifecycle owner, so they are stopped here
        // before the binding is released.
        lifecycleHelper.cancelObservation()
        model.logoProvider.stopObserving(viewLifecycleOwner)

        binding = null
    }

    override fun onResume() {
        super.onResume()

        // Each resume brings the details back to the top of the scroll view.
        binding?.scrollView?.scrollTo(0, 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Check if we have a data processing in the arguments
        @Suppress("DEPRECATION")
        val dataProcessing = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above the class-typed overload is used; older versions fall back to
            // the untyped overload, which is why the deprecation warning is suppressed.
            arguments?.getParcelable("data_processing", DataProcessing::class.java)
        } else {
            arguments?.getParcelable("data_processing")
        }

        // Without an item there is nothing to show, so the sheet closes right away and none of the
        // views are set up.
        if (dataProcessing == null) {
            Log.e("Data Processing not initialized, abort.")
            dismiss()
            return
        }

        // This is set before the views are bound, because the label, name, descriptions,
        // illustrations and enabled state read below come from the selected item.
        model.selectedItem = dataProcessing

        binding?.run {
            closeButton.apply {
                applyAccessibility(model.buildNavigationButtons())
                applyTint(themeProvider.contrastColor)
                setOnClickListener { dismiss() }
            }

            header.apply {
                bindLogo(
                    logoProvider = model.logoProvider,
                    lifecycleOwner = viewLifecycleOwner,
                    title = model.localizedLabel,
                    preferencesTheme = themeProvider.viewFactory
                )

                updatePadding()
            }

            titleText.apply {
                applyTheme(themeProvider.viewFactory.primaryLinkStyle)
                text = model.name
            }

            descriptionText.apply {
                applyTheme(themeProvider.viewFactory.primaryStyle)
                text = model.description
                // The view is hidden whenever the model's description is empty.
                visibility = if (length() > 0) View.VISIBLE else View.GONE
            }

            descriptionLegalText.apply {
                applyTheme(themeProvider.viewFactory.primaryStyle)
                text = model.descriptionLegal
                visibility = if (length() > 0) View.VISIBLE else View.GONE
            }

            // Handle illustrations
            val illustrations = model.illustrations
            // At most two illustrations are shown. For example, with three illustrations the first
            // two are displayed and the third is ignored. With one, the second text and the
            // divider are hidden. With none, the whole block is hidden.
            if (illustrations.isEmpty()) {
                illustrationsBinding.root.visibility = View.GONE
            } else {
                illustrationsBinding.run {
                    // Description
                    textPurposeIllustrationsHeader.text = model.purposeIllustrationExplanation
                    textPurposeIllustrationsHeader.applyTheme(themeProvider.viewFactory.primaryStyle)

                    // Illustration 1
                    textPurposeIllustration1.text = illustrations.first()
                    textPurposeIllustration1.applyTheme(themeProvider.viewFactory.primaryStyle)

                    if (illustrations.size > 1) {
                        // Illustration 2
                        textPurposeIllustration2.text = illustrations[1]
                        textPurposeIllustration2.applyTheme(themeProvider.viewFactory.primaryStyle)
                        viewPurposeIllustrationsDivider.setBackgroundColor(themeProvider.alpha32Color)
                    } else {
                        viewPurposeIllustrationsDivider.visibility = View.GONE
                        textPurposeIllustration2.visibility = View.GONE
                    }

                    root.background = themeProvider.createRoundedDrawable()
                    root.visibility = View.VISIBLE
                }
            }

            // Apply divider style
            bottomDivider.applyDividerTheme(themeProvider)

            // Remove the button in DataProcessing detail screen
            footer.configure(
                showSaveButton = false,
                isSaveEnabled = false,
                showBulkButtons = false,
                logoTint = if (!model.isEnabled) {
                    // The footer logo takes the historic color only when the model reports the
                    // item as not enabled. A null tint leaves the logo unchanged.
                    themeProvider.historicLogoColor
                } else {
                    null
                },
                preferencesTheme = themeProvider.viewFactory
            )
        }

        // Observation starts only after every view is configured; onDestroyView cancels it.
        lifecycleHelper.observePreferencesState(this, uiProvider)
    }

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            dataProcessing: DataProcessing
        ) {
            // A second call while a sheet with this tag is still present only logs a warning, so
            // two detail sheets never stack.
            if (fragmentManager.findFragmentByTag("AdditionalDataProcessingDetailFragment") == null) {
                val fragment = DataProcessingDetailFragment()
                // Pass the data processing to the fragment
                fragment.arguments = Bundle().apply {
                    putParcelable("data_processing", dataProcessing)
                }
                fragment.show(fragmentManager, "AdditionalDataProcessingDetailFragment")
            } else {
                Log.w("Fragment with tag 'AdditionalDataProcessingDetailFragment' is already present")
            }
        }
    }
}
