/*
 * Shows one purpose's details in a consent bottom sheet. `show` passes the purpose in the fragment
 * arguments, and `onViewCreated` reads it back, loads it into the shared `PurposesViewModel`, and
 * fills the header, texts, illustrations, consent and legitimate-interest rows and the save footer
 * from the model and `ThemeProvider`. Toggle changes go to the model straight away. `saveChanges`
 * commits them through `onPurposeToggleChanged`, both from the save button and when the sheet is
 * cancelled. `onDestroyView` stops the observers, clears the model's selected purpose and drops
 * the binding.
 */
package io.didomi.sdk

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.view.mobile.DidomiToggle
import io.didomi.sdk.view.mobile.DidomiToggle.State

import javax.inject.Inject

/**
 * Display the details of a purpose.
 */
internal class PurposeDetailFragment2 : ConsentBottomSheetFragment() {

    companion object {
        /**
         * Display the fragment over the given [fragmentManager], for the given [purpose].
         */
        fun show(
            fragmentManager: FragmentManager,
            purpose: InternalPurpose
        ) {
            // One fixed tag guards against stacking a second detail sheet: if a fragment with that
            // tag exists, nothing is shown and only a warning is logged.
            if (fragmentManager.findFragmentByTag("PurposeDetailFragment") != null) {
                Log.w("Fragment with tag 'PurposeDetailFragment' is already present")
                return
            } else {
                // The purpose travels as a parcelable argument so it is available after the
                // fragment is recreated; `onViewCreated` reads it back under the same "purpose"
                // key.
                PurposeDetailFragment2().apply {
                    arguments = Bundle().apply {
                        putParcelable("purpose", purpose)
                    }
                }.show(fragmentManager, "PurposeDetailFragment")
            }
        }
    }

    /**
     * Both fields are filled by `inject` in `onAttach`; if `getComponentOrDismiss` returns null,
     * injection is skipped and they stay uninitialized.
     */
    @Inject lateinit var model: PurposesViewModel
    @Inject lateinit var themeProvider: ThemeProvider
    /**
     * Hands the injected theme provider to the base sheet class as its configuration.
     */
    override val sheetConfig: ThemeProvider get() = themeProvider

    /**
     * Assigned in `onCreateView` and nulled in `onDestroyView`, so the fragment keeps no views
     * beyond the view lifecycle; later code reaches the views through `binding?`, which does
     * nothing once the binding is gone.
     */
    private var binding: FragmentPurposeDetailBinding? = null
    /**
     * Observation starts at the end of `onViewCreated` and is cancelled in `onDestroyView`.
     */
    private val dataObserver = FragmentDismissHelper()

    override fun onAttach(context: Context) {
        // Injection happens here, before any later lifecycle callback reads `model` or
        // `themeProvider`.
        getComponentOrDismiss()?.inject(this)
        super.onAttach(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dataObserver.cancelObservation()
        // Undoes the `bindLogo` call in `onViewCreated`, which registered the logo against the
        // same `viewLifecycleOwner`.
        model.getLogoProvider().stopObserving(viewLifecycleOwner)
        // Resets the shared model state that `setSelectedPurpose` set when the view was created.
        model.selectedPurpose.value = null
        binding = null
    }

    override fun onCancel(dialog: DialogInterface) {
        // Save changes if dismissed without using the X button or the save button
        saveChanges()
        super.onCancel(dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPurposeDetailBinding.inflate(inflater, container, false)

        // The `!!` holds because `binding` was assigned on the line above.
        return binding?.root!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // API 33 added the typed `getParcelable` overload; older versions fall back to the untyped
        // one.
        val purpose = (if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getParcelable("purpose", InternalPurpose::class.java)
        } else {
            arguments?.getParcelable<InternalPurpose>("purpose")
        }) ?: run {
            // Without a purpose argument the sheet logs an error, dismisses itself and returns
            // before touching the model or any view.
            Log.e("Purpose not initialized, abort.")
            dismiss()
            return
        }

        // The model is pointed at this purpose and its snapshot is taken before any view below
        // asks the model for labels, illustrations or toggle states.
        model.setSelectedPurpose(purpose)
        model.setPurposeSelection(purpose)
        model.createLegIntSnapshot()

        binding?.apply {
            backButton.apply {
                applyAccessibility(model.categoryBackButtons)
                applyTint(themeProvider.contrastColor)
                setOnClickListener {
                    dismiss()
                }
            }

            // The logo observation is tied to `viewLifecycleOwner`, which `onDestroyView` stops
            // explicitly.
            header.bindLogo(
                logoProvider = model.getLogoProvider(),
                lifecycleOwner = viewLifecycleOwner,
                title = model.getDataProcessingTitle(),
                preferencesTheme = themeProvider.viewFactory
            )

            titleText.apply {
                applyTheme(themeProvider.viewFactory.primaryLinkStyle)
                text = model.getPurposeName(purpose)
            }

            descriptionView.apply {
                // A description that is empty or only whitespace hides the view entirely instead
                // of showing an empty block.
                if (purpose.description.isBlank()) {
                    visibility = View.GONE
                } else {
                    applyTheme(themeProvider.viewFactory.primaryStyle)
                    text = model.getPurposeDescriptionText(purpose)
                    visibility = View.VISIBLE
                }
            }
            legalText.apply {
                // Visibility depends on the model's state, not on a field of the purpose passed
                // in.
                if (model.hasPurposeDescriptionLegal()) {
                    applyTheme(themeProvider.viewFactory.primaryStyle)
                    text = model.getSelectedPurposeDescription()
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }

            // An empty list hides the card. One item shows the first line and hides both the
            // second line and the divider. Two or more items show the first two, so with three
            // illustrations only items 0 and 1 appear.
            model.getIllustrations().let { illustrations ->
                if (illustrations.isEmpty()) {
                    binding?.illustrations?.root?.visibility = View.GONE
                } else {
                    binding?.illustrations?.apply {
                        textPurposeIllustrationsHeader.apply {
                            text = model.getIllustrationExplanation()
                            applyTheme(themeProvider.viewFactory.primaryStyle)
                        }
                        textPurposeIllustration1.apply {
                            text = illustrations.first()
                            applyTheme(themeProvider.viewFactory.primaryStyle)
                        }
                        if (illustrations.size > 1) {
                            textPurposeIllustration2.apply {
                                text = illustrations[1]
                                applyTheme(themeProvider.viewFactory.primaryStyle)
                            }
                            viewPurposeIllustrationsDivider.setBackgroundColor(themeProvider.alpha32Color)
                        } else {
                            viewPurposeIllustrationsDivider.visibility = View.GONE
                            textPurposeIllustration2.visibility = View.GONE
                        }
                        root.background = themeProvider.createRoundedDrawable()
                        root.visibility = View.VISIBLE
                    }
                }
            }

            // Each choice row is bound only when the model reports that choice as selected and not
            // essential, and the bind functions make the root visible; otherwise the row is
            // hidden.
            if (model.isConsentNotEssentialSelected()) {
                consentBinding.bindConsent(purpose)
            } else {
                consentBinding.root.visibility = View.GONE
            }
            if (model.isLegIntNotEssentialSelected()) {
                legIntBinding.bindLegitimateInterest(purpose)
            } else {
                legIntBinding.root.visibility = View.GONE
            }

            footer.apply {
                // Set up front; `updateFooterVisibility` later shows or clears this description
                // depending on whether there are unsaved changes.
                descriptionText = model.getSaveDisabledDescription()
                saveButton?.apply {
                    applyTheme(themeProvider.viewFactory.primaryButtonStyle)
                    applyAccessibility(model.getSaveVendorAction())
                    text = model.getSaveLabel()
                    setOnClickListener {
                        saveChanges()
                        dismiss()
                    }
                }
                // The save button is shown but starts disabled. `logoTint` is null whenever
                // `isEnabledByDefault(isPurpose = false)` returns true.
                configure(
                    showSaveButton = true,
                    isSaveEnabled = false,
                    showBulkButtons = false,
                    logoTint = themeProvider.historicLogoColor.takeUnless { model.isEnabledByDefault(isPurpose = false) },
                    preferencesTheme = themeProvider.viewFactory
                )
            }

            // update divider styling & config
            bottomDivider.apply {
                applyDividerTheme(themeProvider)
            }

            // Runs after `configure` so the initial visibility and description override the
            // default footer setup.
            updateFooterVisibility()
        }

        // Starts last, once every view is bound; `cancelObservation` in `onDestroyView` ends it.
        dataObserver.observePreferencesState(this, model.getUiProvider())
    }

    override fun onResume() {
        // Runs on every resume, not just the first, so the sheet always reopens at the top of its
        // content.
        super.onResume()
        // Scroll to top
        binding?.scrollView?.scrollTo(0, 0)
    }

    /**
     * Commits the pending toggle changes through the model, then refreshes the footer. It is
     * called from the save button, which dismisses afterwards, and from `onCancel`.
     */
    private fun saveChanges() {
        model.onPurposeToggleChanged()
        updateFooterVisibility()
    }

    /**
     * An essential purpose hides both the footer and its divider. Otherwise both are shown, and
     * the footer description appears only while the model reports unsaved changes, for example
     * right after a toggle flip and before saving.
     */
    private fun updateFooterVisibility() {
        binding?.apply {
            if (model.isSelectedPurposeEssential()) {
                footer.visibility = View.GONE
                bottomDivider.visibility = View.GONE
            } else {
                bottomDivider.visibility = View.VISIBLE
                footer.apply {
                    visibility = View.VISIBLE
                    if (model.hasSelectedPurposeChanges()) {
                        showDescription()
                    } else {
                        clearDescription()
                    }
                }
            }
        }
    }

    /**
     * The toggle's initial state comes from the current live-data value, falling back to `UNKNOWN`
     * when none has been emitted yet.
     */
    private fun ChoiceBinding.bindConsent(
        purpose: InternalPurpose
    ) {
        toggle.apply {
            applyAccessibility(model.getPurposeToggleLabels())
            setIsDarkTheme(themeProvider.isColorUnset)

            // sync toggle state with model
            state = model.getPurposeToggleStateLive().value ?: State.UNKNOWN

            // listener and accessibility for changes
            setCallback(object : DidomiToggle.StateChangeListener {
                // The model is updated first so the footer refresh and the accessibility labels
                // reflect the new consent state.
                override fun onStateChanged(toggle: DidomiToggle, enabled: State) {
                    model.setPurposeConsent(purpose, enabled)
                    updateFooterVisibility()

                    this@apply.updateAccessibilityState(model.getPurposeToggleLabels())
                }
            })
        }

        // purpose disclosure
        descriptionView.apply {
            applyTheme(themeProvider.viewFactory.primaryStyle)
            text = model.getConsentLabel()
        }
        // The vendor link appears only when the model returns a disclosure pair, with the label in
        // `first` and the accessibility text in `second`; otherwise the button's visibility is
        // left as inflated.
        model.getPartnersDisclosure(purpose)?.let {
            actionButton.apply {
                applyAccessibility(it.second)
                applyTheme(themeProvider.viewFactory.primaryTitleStyle)
                text = it.first
                setOnClickListener {
                    showPurposeVendors(parentFragmentManager, purpose, DisplayItemType.PurposeConsent)
                }
                visibility = View.VISIBLE
            }
        }
        root.visibility = View.VISIBLE
        divider.applyDividerTheme(themeProvider)
    }

    /**
     * Binds the legitimate-interest row with a two-state toggle, because `hasMiddleState` is
     * false; it starts `ENABLED` only when `isPurposeChanged` returns true. Unlike the consent
     * toggle, a change here updates the model and the accessibility labels but does not refresh
     * the footer.
     */
    private fun ChoiceBinding.bindLegitimateInterest(
        purpose: InternalPurpose
    ) {
        // toggle for purpose
        toggle.apply {
            applyAccessibility(model.getLegIntToggleLabels())
            setIsDarkTheme(themeProvider.isColorUnset)

            hasMiddleState = false
            state = if (model.isPurposeChanged(purpose)) State.ENABLED else State.DISABLED

            // listener and accessibility
            setCallback(object : DidomiToggle.StateChangeListener {
                override fun onStateChanged(toggle: DidomiToggle, enabled: State) {
                    model.setPurposeLegIntState(purpose, enabled)
                    this@apply.updateAccessibilityState(model.getLegIntToggleLabels())
                }
            })
        }

        descriptionView.apply {
            applyTheme(themeProvider.viewFactory.primaryStyle)
            text = model.getLegitimateInterestLabel()
        }
        // Same disclosure rule as the consent row, but the vendor list opens with the `PurposeLI`
        // item type.
        model.getLegIntPartnersDisclosure(purpose)?.let {
            actionButton.apply {
                applyAccessibility(it.second)
                applyTheme(themeProvider.viewFactory.primaryTitleStyle)
                text = it.first
                setOnClickListener {
                    showPurposeVendors(parentFragmentManager, purpose, DisplayItemType.PurposeLI)
                }
                visibility = View.VISIBLE
            }
        }
        root.visibility = View.VISIBLE

        divider.applyDividerTheme(themeProvider)
    }
}
