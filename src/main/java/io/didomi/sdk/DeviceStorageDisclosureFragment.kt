/*
 * A bottom sheet that shows the model's currently selected storage disclosure in a child container
 * and lets the user step backward and forward through the selection. Dependencies are injected in
 * onAttach before super runs, onCreateView inflates the binding that onViewCreated wires up, and
 * onDestroyView stops the observers and drops the binding. Previous and Next first move the
 * model's selection, then navigate swaps in a new DisclosureDetailsFragment with a directional
 * slide, or dismisses the sheet once the model reports no selection. After every move the
 * visibility of both buttons is recomputed from hasPrevious and hasNext.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import javax.inject.Inject

internal class DeviceStorageDisclosureFragment : ConsentBottomSheetFragment() {

    @Inject
    internal lateinit var model: VendorStorageViewModel

    @Inject
    internal lateinit var uiProvider: ConsentToggle

    @Inject
    internal lateinit var themeProvider: ThemeProvider

    /**
     * Set in onCreateView and cleared in onDestroyView so the sheet does not hold views past the
     * view lifecycle; every binding?.run block becomes a no-op while it is null.
     */
    private var binding: DeviceStorageDisclosureFragmentBinding? = null
    private val disclosureHelper = FragmentDismissHelper()

    override val sheetConfig: ThemeProvider
        get() = themeProvider

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach so the injected fields are set before any
        // base-class code reads sheetConfig; when getComponentOrDismiss yields null nothing is
        // injected and the lateinit fields stay unassigned.
        getComponentOrDismiss()?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DeviceStorageDisclosureFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Observers are cancelled here, while viewLifecycleOwner is still readable, before the
        // binding is released.
        disclosureHelper.cancelObservation()
        model.logoProvider.stopObserving(viewLifecycleOwner)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {
            // header
            disclosureHeader.bindLogo(model.logoProvider, viewLifecycleOwner, model.headerTitle, preferencesTheme = themeProvider.viewFactory)

            // close button
            ViewAccessibility.applyAccessibility(closeButton, model.closeButton)
            closeButton.applyTint(themeProvider.contrastColor)
            closeButton.setOnClickListener { dismiss() }

            // bottom divider and buttons
            VisibilityHelper.applyDividerStyle(viewDisclosuresBottomDivider, themeProvider)

            // previous button
            ViewAccessibility.applyAccessibility(disclosurePrevious, model.previousButton)
            ButtonStyler.applyTheme(disclosurePrevious, themeProvider.viewFactory.buttonTheme())
            // The model moves its selection before navigate runs, so navigate reads hasSelection,
            // hasPrevious and hasNext for the new position.
            disclosurePrevious.setOnClickListener {
                model.previous()
                navigate(true)
            }
            disclosurePrevious.text = model.previousStorageLabel

            // next button
            ViewAccessibility.applyAccessibility(disclosureNext, model.nextButton)
            ButtonStyler.applyTheme(disclosureNext, themeProvider.viewFactory.buttonTheme())
            disclosureNext.setOnClickListener {
                model.next()
                navigate(false)
            }
            disclosureNext.text = model.nextStorageLabel
        }

        // Sets the initial visibility of both buttons from the starting selection, before the
        // first details fragment is attached.
        updateNavigationButtons()

        childFragmentManager.commit {
            // The first details fragment is added without animation and with default arguments;
            // navigate later replaces it under the same container and tag.
            add(R.id.selected_disclosure_container, DisclosureDetailsFragment.newInstance(), "io.didomi.dialog.DISCLOSURE_CONTENT")
        }

        disclosureHelper.observePreferencesState(this, uiProvider)
    }

    private fun navigate(isPrevious: Boolean) {
        // We have no more references, quit
        if (!model.hasSelection) {
            dismiss()
            return
        }

        // Only reached when a selection remains, so the buttons are refreshed for the new position
        // before the content is swapped.
        updateNavigationButtons()

        childFragmentManager.commit {
            if (isPrevious) {
                // Going back, the new content slides in from the left while the old one exits
                // right; Next mirrors this. Pop animations are 0 because the transaction is never
                // added to the back stack.
                setCustomAnimations(R.anim.didomi_enter_from_left, R.anim.didomi_exit_to_right, 0, 0)
            } else {
                setCustomAnimations(R.anim.didomi_enter_from_right, R.anim.didomi_exit_to_left, 0, 0)
            }

            // Replace rather than add keeps exactly one details fragment in the container;
            // wasSwiped = true marks it as reached by navigation, unlike the initial instance.
            replace(
                R.id.selected_disclosure_container,
                DisclosureDetailsFragment.newInstance(wasSwiped = true),
                "io.didomi.dialog.DISCLOSURE_CONTENT"
            )
        }
    }

    /**
     * Called once at setup and after each successful move; with no binding it does nothing.
     */
    private fun updateNavigationButtons() {
        binding?.run {
            // Display the previous button ?
            if (model.hasPrevious()) {
                VisibilityHelper.show(disclosurePrevious)
            } else {
                VisibilityHelper.hide(disclosurePrevious)
            }

            // Display the next button ?
            if (model.hasNext()) {
                VisibilityHelper.show(disclosureNext)
            } else {
                VisibilityHelper.hide(disclosureNext)
            }
        }
    }

    companion object {
        /**
         * Guards against stacking sheets: if a fragment with this tag is already in the manager, a
         * second call only logs a warning and shows nothing.
         */
        fun show(fragmentManager: FragmentManager) {
            val fragmentTag = "DeviceStorageDisclosureFragment"
            if (fragmentManager.findFragmentByTag(fragmentTag) != null) {
                Log.w("Fragment with tag '$fragmentTag' is already present")
            } else {
                val fragment = DeviceStorageDisclosureFragment()
                fragment.show(fragmentManager, fragmentTag)
            }
        }
    }

}
