/*
 * Shows device storage disclosures on TV one at a time in a text switcher, moved with D-pad
 * left/right or the two arrow buttons. Each step moves the position in disclosuresModel, shifts
 * model.selectedIndex by the same amount and picks slide animations for the direction. Then
 * refreshDisclosure rewrites the text, updates the arrows and resets scroll and focus. Both models
 * are injected in onAttach. All UI access goes through binding?, which is set only between
 * onCreateView and onDestroyView, so calls outside that window do nothing.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import javax.inject.Inject

/**
 * Displays device storage disclosures on TV
 */
internal class DisclosuresFragment : androidx.fragment.app.Fragment(), Refreshable {

    companion object {

    }

    @Inject
    lateinit var model: TvVendorDetailsViewModel

    @Inject
    lateinit var disclosuresModel: DisclosuresModel

    private var binding: CtvDeviceStorageDisclosureDetailBinding? = null

    /**
     * Left and right are consumed on both key down and key up, so default handling such as focus
     * movement never runs for them, but the fragment acts only on ACTION_UP, so one press moves
     * one disclosure.
     */
    private val keyListener = View.OnKeyListener { _, keyCode, event ->
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (event.action == KeyEvent.ACTION_UP) {
                    showPreviousDisclosure()
                }
                true
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (event.action == KeyEvent.ACTION_UP) {
                    showNextDisclosure()
                }
                true
            }

            else -> false
        }
    }

    private fun showNextDisclosure() {
        val items = disclosuresModel.disclosureItems
        // A null list blocks the move; with 3 items, positions run 0 to 2, so at position 2 the
        // check 2 < 2 fails and nothing changes.
        if (items != null && disclosuresModel.selectedPosition < items.size - 1) {
            disclosuresModel.next()
            model.selectedIndex = model.selectedIndex + 1
            // Animations must be set before refreshDisclosure calls setText, because the switcher
            // uses the current in and out animations for that change.
            binding?.textSwitcher?.apply {
                setInAnimation(context, R.anim.didomi_text_enter_from_right_alpha)
                setOutAnimation(context, R.anim.didomi_text_exit_to_left_alpha)
            }
            refreshDisclosure()
        }
    }

    private fun showPreviousDisclosure() {
        if (disclosuresModel.selectedPosition > 0) {
            disclosuresModel.previous()
            model.selectedIndex = model.selectedIndex - 1
            binding?.textSwitcher?.apply {
                setInAnimation(context, R.anim.didomi_text_enter_from_left_alpha)
                setOutAnimation(context, R.anim.didomi_text_exit_to_right_alpha)
            }
            refreshDisclosure()
        }
    }

    private fun updateArrows() {
        binding?.apply {
            val itemsCount = disclosuresModel.disclosureItems?.size ?: 0
            // Zero or one item hides both arrows; with 3 items, position 0 shows only the right
            // arrow and position 2 only the left. INVISIBLE keeps the space they take in the
            // layout.
            if (itemsCount <= 1) {
                buttonCtvDeviceStorageDisclosureDetailLeftArrow.visibility = View.INVISIBLE
                buttonCtvDeviceStorageDisclosureDetailRightArrow.visibility = View.INVISIBLE
            } else {
                buttonCtvDeviceStorageDisclosureDetailLeftArrow.visibility = if (disclosuresModel.selectedPosition > 0) View.VISIBLE else View.INVISIBLE
                buttonCtvDeviceStorageDisclosureDetailRightArrow.visibility = if (disclosuresModel.selectedPosition < itemsCount - 1) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    private fun refreshDisclosure() {
        updateTitle()
        updateArrows()
        clearText()
    }

    private fun updateTitle() {
        binding?.textSwitcher?.setText(disclosuresModel.buildDetailText())
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach; if the SDK component is null, nothing is injected
        // and the lateinit fields stay unset.
        Didomi.getInstance().component?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return CtvDeviceStorageDisclosureDetailBinding.inflate(layoutInflater, parent, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.scrollView?.setOnKeyListener(null)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without injection the view is left blank and without listeners, since reading the unset
        // lateinit fields would throw.
        if (!::model.isInitialized) {
            return
        }

        binding?.apply {
            scrollView.setOnKeyListener(keyListener)
            buttonCtvDeviceStorageDisclosureDetailLeftArrow.applyAccessibility(disclosuresModel.previousButton)
            buttonCtvDeviceStorageDisclosureDetailLeftArrow.setOnClickListener { showPreviousDisclosure() }
            buttonCtvDeviceStorageDisclosureDetailRightArrow.applyAccessibility(disclosuresModel.nextButton)
            buttonCtvDeviceStorageDisclosureDetailRightArrow.setOnClickListener { showNextDisclosure() }
            // The factory must exist before refreshDisclosure below calls setText, because the
            // switcher builds its TextViews from it.
            textSwitcher.setFactory {
                TextView(context).apply {
                    setTextAppearance(R.style.DidomiTVTextLarge)
                }
            }
            titleView.text = disclosuresModel.getVendorsDataStorageTitle()
        }

        refreshDisclosure()
    }

    override fun clearText() {
        binding?.apply {
            scrollView.scrollTo(0, 0)
            // Uses accessibility focus when touch exploration is on, otherwise normal focus, which
            // the scroll view needs for its key listener to receive D-pad events.
            if (scrollView.context.isTouchExplorationEnabled) {
                scrollView.requestAccessibilityFocus()
            } else {
                scrollView.requestFocus()
            }
        }
    }
}
