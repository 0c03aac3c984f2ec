/*
 * Shows one data processing item on a TV screen and lets the user step through the sorted list
 * with the D-pad or the arrow buttons. The injected purposes model owns the sorted list and the
 * current index. The additional-data model holds the selected item and builds the text shown for
 * it. Each move runs the same path: the model moves its index, the animations are set for that
 * direction, the selected item is updated, and then the text, the arrows, the scroll position and
 * the focus are refreshed. The view binding exists only between onCreateView and onDestroyView, so
 * every UI update goes through the nullable binding.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import javax.inject.Inject

internal class DataProcessingFragment : Fragment(), Refreshable {

    @Inject
    lateinit var purposesModel: PurposesViewModel

    @Inject
    lateinit var model: AdditionalDataViewModel

    private var binding: TvDataProcessingBinding? = null

    /**
     * Forwards every key event on the scroll view to handleKeyEvent. It is attached in
     * onViewCreated and removed in onDestroyView.
     */
    private val keyListener = View.OnKeyListener { _, keyCode, event -> handleKeyEvent(keyCode, event) }

    /**
     * Left and right D-pad events return true on both key down and key up, so neither is passed
     * on. Navigation runs only on ACTION_UP, so one press moves by one item. Any other key returns
     * false and goes on to normal handling.
     */
    private fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (event.action == KeyEvent.ACTION_UP) {
                    showNextItem()
                }
                // Consume the key event
                true
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (event.action == KeyEvent.ACTION_UP) {
                    showPreviousItem()
                }
                // Consume the key event
                true
            }

            else -> false
        }
    }

    /**
     * If moveToNextPurpose returns false, nothing changes on screen. The animations must be set
     * before onItemChanged calls setText, so that this switch uses them: the new text enters from
     * the right and the old one leaves to the left.
     */
    private fun showNextItem() {
        if (purposesModel.moveToNextPurpose()) {
            val animationResIn = R.anim.didomi_text_enter_from_right_alpha
            val animationResOut = R.anim.didomi_text_exit_to_left_alpha
            binding?.textSwitcher?.apply {
                setInAnimation(context, animationResIn)
                setOutAnimation(context, animationResOut)
            }
            onItemChanged()
        }
    }

    /**
     * This mirrors showNextItem. The text enters from the left and leaves to the right, and it
     * only runs when moveToPreviousPurpose returns true.
     */
    private fun showPreviousItem() {
        if (purposesModel.moveToPreviousPurpose()) {
            val animationResIn = R.anim.didomi_text_enter_from_left_alpha
            val animationResOut = R.anim.didomi_text_exit_to_right_alpha
            binding?.textSwitcher?.apply {
                setInAnimation(context, animationResIn)
                setOutAnimation(context, animationResOut)
            }
            onItemChanged()
        }
    }

    /**
     * With 0 or 1 items, both arrows are hidden. With 3 items, index 0 shows only the right arrow,
     * index 1 shows both, and index 2 shows only the left arrow. INVISIBLE keeps the arrows'
     * layout space, so the layout does not shift.
     */
    private fun updateArrowVisibility() {
        binding?.let { binding ->
            val itemsCount = purposesModel.getSortedDataProcessing().size
            if (itemsCount <= 1) {
                binding.buttonCtvDataProcessingDetailLeftArrow.visibility = View.INVISIBLE
                binding.buttonCtvDataProcessingDetailRightArrow.visibility = View.INVISIBLE
            } else {
                val currentPurposeIndex = purposesModel.getCurrentPurposeIndex()
                binding.buttonCtvDataProcessingDetailLeftArrow.visibility = if (currentPurposeIndex > 0) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
                binding.buttonCtvDataProcessingDetailRightArrow.visibility = if (currentPurposeIndex < itemsCount - 1) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            }
        }
    }

    /**
     * The text is set first and the arrows are updated next. clearText then scrolls back to the
     * top and moves the focus.
     */
    private fun refreshUi() {
        updateText()
        updateArrowVisibility()
        clearText()
    }

    /**
     * The item at the model's current index is copied into selectedItem before the refresh, so
     * that buildDetailsText describes the new item. If the index is out of range, the previous
     * selection stays, but the UI still refreshes.
     */
    private fun onItemChanged() {
        val sortedItems = purposesModel.getSortedDataProcessing()
        val currentIndex = purposesModel.getCurrentPurposeIndex()
        if (currentIndex in 0 until sortedItems.size) {
            model.selectedItem = sortedItems[currentIndex]
        }

        refreshUi()
    }

    private fun updateText() {
        binding?.textSwitcher?.setText(model.buildDetailsText())
    }

    private fun onPreviousClick(view: View) {
        showPreviousItem()
    }

    private fun onNextClick(view: View) {
        showNextItem()
    }

    /**
     * Builds each child view the TextSwitcher alternates between, using the large TV text style.
     */
    private fun createTextView(): View {
        return TextView(context).apply {
            setTextAppearance(R.style.DidomiTVTextLarge)
        }
    }

    /**
     * Injection runs before super.onAttach. If the component is null, the lateinit fields stay
     * unset, which onViewCreated checks for.
     */
    override fun onAttach(context: Context) {
        Didomi.getInstance().component?.inject(this)
        super.onAttach(context)
    }

    companion object {
        /**
         * The item is stored under "data_processing", which is the key onViewCreated reads back.
         */
        fun newInstance(dataProcessing: DataProcessing): DataProcessingFragment {
            return DataProcessingFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("data_processing", dataProcessing)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = TvDataProcessingBinding.inflate(layoutInflater, container, false)
        this.binding = binding
        return binding.root
    }

    /**
     * The key listener is cleared and the binding is dropped, so any later refresh or navigation
     * call does nothing to the views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding?.scrollView?.setOnKeyListener(null)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without injection, the view is left without listeners or text.
        if (!this::model.isInitialized) return

        // From API 33 the typed getParcelable is used, and the deprecated form is used below that.
        // A missing argument throws.
        val selectedDataProcessing = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(
                "data_processing",
                DataProcessing::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<DataProcessing>("data_processing")
        } ?: throw Throwable("DataProcessing is invalid")

        // The initial selection comes from the arguments and not from the purposes model's current
        // index.
        model.selectedItem = selectedDataProcessing
        binding?.run {
            scrollView.setOnKeyListener(keyListener)
            buttonCtvDataProcessingDetailLeftArrow.apply {
                // The arrows take their accessibility info from the model's previous and next
                // labels. A click takes the same path as the D-pad.
                ViewAccessibility.applyAccessibility(this, model.getPreviousAdditionalDataProcessing())
                setOnClickListener { onPreviousClick(it) }
            }
            buttonCtvDataProcessingDetailRightArrow.apply {
                ViewAccessibility.applyAccessibility(this, model.getNextAdditionalDataProcessing())
                setOnClickListener { onNextClick(it) }
            }
            // The factory must be set before refreshUi calls setText, because the switcher needs
            // its child views by then.
            textSwitcher.setFactory { createTextView() }
            detailsText.text = model.getAdditionalDataProcessing()
        }

        refreshUi()
    }

    /**
     * Scrolls to the top and moves the focus, using TalkBack's accessibility focus when touch
     * exploration is on.
     */
    override fun clearText() {
        binding?.scrollView?.let { scrollView ->
            scrollView.scrollTo(0, 0)

            // If talkback is on, put its accessibility focus on the scroll view
            if (scrollView.context.isTouchExplorationEnabled) {
                ViewAccessibility.requestAccessibilityFocus(scrollView)
            } else {
                // ...otherwise give focus to the scrollView itself
                scrollView.requestFocus()
            }
        }
    }
}
