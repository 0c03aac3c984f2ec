/*
 * Bottom-sheet dialog that lists storage disclosures grouped by purpose. Dependencies are injected
 * in onAttach, the view binding is created in onCreateView and filled in onViewCreated from the
 * view model's title, description and per-purpose storage items. In onDestroyView the binding is
 * released and the dismiss helper and logo observation are stopped. The companion show function
 * skips creating a dialog when a fragment with its tag is already in the fragment manager.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import javax.inject.Inject

internal class StorageDisclosureDialog : ConsentBottomSheetFragment() {

    @Inject
    lateinit var model: StorageDisclosureViewModel

    @Inject
    lateinit var themeProvider: ThemeProvider

    override val sheetConfig: ThemeProvider get() = themeProvider

    @Inject
    lateinit var uiProvider: ConsentToggle

    /**
     * Observation starts at the end of onViewCreated and is cancelled in onDestroyView, so its
     * lifetime matches the view's.
     */
    private val lifecycleObserver = FragmentDismissHelper()

    /**
     * Non-null only between onCreateView and onDestroyView, so view code reaches it through let.
     */
    private var binding: StorageDisclosureBinding? = null

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach so the injected fields are set before later
        // lifecycle callbacks read them; when the component lookup yields null, injection is
        // skipped.
        getComponentOrDismiss()?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val newBinding = StorageDisclosureBinding.inflate(inflater, container, false)
        binding = newBinding
        return newBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lifecycleObserver.cancelObservation()
        // The logo observation is tied to this view's lifecycle owner, so it is stopped while that
        // owner is still reachable, before the binding is cleared.
        model.logoProvider.stopObserving(viewLifecycleOwner)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { theBinding ->
            val closeButton = theBinding.closeButton
            // The close button's accessibility labels come from the view model, and its tint uses
            // the theme's contrast color.
            ViewAccessibility.applyAccessibility(closeButton, model.buttonLabels)
            applyTint(closeButton, themeProvider.contrastColor)
            closeButton.setOnClickListener {
                dismiss()
            }

            theBinding.headerView.apply {
                bindLogo(
                    model.logoProvider,
                    viewLifecycleOwner,
                    model.storageDisclosureTitle,
                    preferencesTheme = themeProvider.viewFactory
                )
                updatePadding()
            }

            theBinding.titleText.apply {
                applyTheme(themeProvider.viewFactory.titleStyle)
                text = model.storageDisclosureTitle
            }

            theBinding.descriptionText.apply {
                applyTheme(themeProvider.viewFactory.descriptionStyle)
                text = model.storageDisclosureDescription
            }

            theBinding.storageList.also { stL ->
                model.storageItems.forEachIndexed { index, (purposeName, storageItems) ->
                    val retentionTimeView = RetentionTimeView(stL.context)
                    // Each purpose group becomes one RetentionTimeView, given its position in the
                    // list, and views are added in the model's order.
                    retentionTimeView.bind(index, purposeName, storageItems, themeProvider.viewFactory)
                    stL.addView(retentionTimeView)
                }

                // Runs after every row has been added to the list.
                stL.setAccessibilityCollection()
            }
        }

        // Runs even when the binding is null, linking this dialog to the preferences state held by
        // uiProvider until onDestroyView cancels it.
        lifecycleObserver.observePreferencesState(this, uiProvider)
    }

    companion object {
        private const val SDK_CONSENT_STORAGE_DISCLOSURE_FRAGMENT_TAG = "SdkStorageDisclosureFragment"

        /**
         * Show a new [StorageDisclosureDialog] if one isn't already present.
         *
         * @param fragmentManager fragment manager to find/show the [StorageDisclosureDialog]
         */
        fun show(fragmentManager: FragmentManager) {
            if (fragmentManager.findFragmentByTag(SDK_CONSENT_STORAGE_DISCLOSURE_FRAGMENT_TAG) == null) {
                StorageDisclosureDialog().show(fragmentManager, SDK_CONSENT_STORAGE_DISCLOSURE_FRAGMENT_TAG)
            } else {
                // A repeated call while the dialog is present only logs a warning.
                Log.w("Fragment with tag '$SDK_CONSENT_STORAGE_DISCLOSURE_FRAGMENT_TAG' is already present")
            }
        }
    }
}
