/*
 * Drives a D-pad navigated RecyclerView of PageModel rows. Each row's typeId becomes its view
 * type, which picks a holder and binding in onCreateViewHolder. onBindViewHolder then casts the
 * row to the matching PageModel subtype and wires click, focus and key listeners that report to
 * the Callback. The update methods change the items list in place: they replace rows and notify
 * only the changed positions. refreshItemWithPayload instead takes a separate payload bind path
 * that only re-focuses a row. Stable ids come from each row's id, so ids must be distinct across
 * the list.
 */
package io.didomi.sdk

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.recyclerview.widget.RecyclerView

internal class PurposeItemsAdapter(
    private val callback: Callback,
    private val items: MutableList<PageModel>
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Shared by title, bulk, category and purpose rows. It consumes only the left key and turns it
     * into onLeftEdgeReached, and every other key falls through to default focus handling.
     */
    private val keyListener = View.OnKeyListener { view, keyCode, event ->
        handleLeftKey(view, keyCode, event)
    }

    /**
     * Receives focused positions, clicks and bulk toggles, plus left-edge and back navigation
     * requests, from the rows bound below.
     */
    interface Callback {
        fun onItemFocused(position: Int)

        fun onPurposeListItemClicked(purposeListItem: PageModel)

        fun onDataProcessingClicked(index: Int, dataProcessing: DataProcessing)

        fun onBulkToggled(isChecked: Boolean)

        fun onLeftEdgeReached()

        fun onBackClicked()
    }

    init {
        // Must run before the adapter is set on a RecyclerView, because RecyclerView refuses to
        // change stable-id mode once observers are registered.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return items[position].id
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].typeId
    }

    /**
     * Type 4 has no branch, so it, like any unlisted type, throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // View types are the items' typeId values
        return when (viewType) {
            // Types 0 and 1 get no branch in onBindViewHolder, so these rows show their inflated
            // layout unchanged.
            0 -> PurposeHeaderViewHolder(
                TvPurposeHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            1 -> {
                SimpleTextViewHolder(
                    TvPurposeDividerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }

            2 -> TitleViewHolder8(
                TitleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            3 -> DescriptionViewHolder2(
                AdditionalDescriptionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            5 -> SectionViewHolder3(
                SectionTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            6 -> BulkViewHolder(
                BulkItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            7 -> CategoryViewHolder(
                PurposeCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            // Shares the category binding; only the holder class and the bound PageModel subtype
            // differ.
            8 -> PurposeViewHolder(
                PurposeCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            9 -> HeaderViewHolder3(
                HeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            10 -> TextItemViewHolder3(
                AdditionalDataProcessingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            11 -> ItemViewHolder(
                ListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            12 -> ToggleHeaderViewHolder(
                ToggleHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            else -> {
                throw ClassCastException("Unknown viewType $viewType")
            }
        }
    }

    /**
     * Any non-empty payload skips the full bind. For example, refreshItemWithPayload(3) arrives
     * here with payloads [true], and row 3 keeps its old content and is only re-focused.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Payload update: focus the item again
            val itemView = holder.itemView
            // Posting defers the focus request until the current bind and layout pass has
            // finished.
            itemView.post {
                requestFocusWithAccessibility(itemView)
            }
        }
    }

    /**
     * Each branch casts items[position] to the subtype tied to that view type, and a mismatch
     * throws ClassCastException. Listeners are set again on every bind because holders are
     * recycled, and the lambdas capture position as it was at this bind.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is TitleViewHolder8 -> {
                // Titles get only the left-key listener and report no focus changes.
                holder.itemView.setOnKeyListener(keyListener)
                holder.bind(items[position] as PageModel.Title2)
            }
            is DescriptionViewHolder2 -> {
                holder.bind(items[position] as PageModel.Description)
            }
            is SectionViewHolder3 -> {
                holder.bind(items[position] as PageModel.Section)
            }
            is BulkViewHolder -> {
                holder.itemView.setOnFocusChangeListener { view, hasFocus ->
                    onBulkFocusChanged(position, view, hasFocus)
                }
                holder.itemView.setOnKeyListener(keyListener)

                // The callback's onBulkToggled is passed straight to the holder, so toggles reach
                // the callback without an adapter wrapper.
                holder.bind(items[position] as PageModel.Bulk, callback::onBulkToggled)
            }
            is CategoryViewHolder -> {
                val categoryItem = items[position] as PageModel.Category
                holder.itemView.setOnFocusChangeListener { view, hasFocus ->
                    onCategoryFocusChanged(position, view, hasFocus)
                }
                holder.itemView.setOnKeyListener(keyListener)

                // The click lambda reports the item captured at bind time, not whatever sits at
                // that position later.
                holder.bind(categoryItem) {
                    callback.onPurposeListItemClicked(categoryItem)
                }
            }
            is PurposeViewHolder -> {
                val purposeItem = items[position] as PageModel.Purpose
                holder.itemView.setOnFocusChangeListener { view, hasFocus ->
                    onPurposeFocusChanged(position, view, hasFocus)
                }
                holder.itemView.setOnKeyListener(keyListener)

                holder.bind(purposeItem) {
                    callback.onPurposeListItemClicked(purposeItem)
                }
            }
            is HeaderViewHolder3 -> {
                holder.bind(items[position] as PageModel.AdditionalDataProcessingHeader)
            }
            is TextItemViewHolder3 -> {
                val dataProcessingItem = items[position] as PageModel.AdditionalDataProcessingItem
                // A click forwards the row's index together with its data processing object.
                holder.itemView.setOnClickListener {
                    onDataProcessingItemClick(dataProcessingItem)
                }
                holder.itemView.setOnFocusChangeListener { view, hasFocus ->
                    onItemFocused(position, view, hasFocus)
                }
                // Passing itemView as the target lets a right-key release click this row, which
                // runs onDataProcessingItemClick.
                holder.itemView.setOnKeyListener { view, keyCode, event ->
                    handleItemKeyEvent(holder.itemView, view, keyCode, event)
                }
                holder.bind(dataProcessingItem)
            }
            is ItemViewHolder -> {
                val sdkItem = items[position] as PageModel.SdkStorageDisclosureItem
                // On this row a click, or a right-key release through handleKeyEvent, asks the
                // callback to go back.
                holder.itemView.setOnClickListener {
                    onBackClick()
                }
                holder.itemView.setOnFocusChangeListener { view, hasFocus ->
                    onItemFocused(position, view, hasFocus)
                }
                holder.itemView.setOnKeyListener { view, keyCode, event ->
                    handleKeyEvent(holder.itemView, view, keyCode, event)
                }
                holder.bind(sdkItem)
            }
        }
    }

    /**
     * Only gaining focus is reported; losing focus is ignored. The three focus handlers below
     * follow the same rule.
     */
    private fun onBulkFocusChanged(position: Int, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            callback.onItemFocused(position)
        }
    }

    private fun onDataProcessingItemClick(dataProcessingItem: PageModel.AdditionalDataProcessingItem) {
        callback.onDataProcessingClicked(dataProcessingItem.index, dataProcessingItem.dataProcessing)
    }

    private fun onBackClick() = callback.onBackClicked()

    private fun onItemFocused(position: Int, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            callback.onItemFocused(position)
        }
    }

    private fun onCategoryFocusChanged(position: Int, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            callback.onItemFocused(position)
        }
    }

    private fun onPurposeFocusChanged(position: Int, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            callback.onItemFocused(position)
        }
    }

    /**
     * Handles D-pad keys: left notifies the callback, right (on key up) clicks the target
     */
    private fun handleKeyEvent(target: View, view: View, keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the event. Right acts only on key up, so one press clicks once,
        // and the key down returns false and stays with default handling.
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                callback.onLeftEdgeReached()
                true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (event.action == KeyEvent.ACTION_UP) {
                    // Runs whatever click listener is set on target, for example onBackClick for
                    // storage rows.
                    target.callOnClick()
                    true
                } else {
                    false
                }
            }
            else -> false
        }
    }

    /**
     * Same handling as handleKeyEvent, used for data processing rows.
     */
    private fun handleItemKeyEvent(target: View, view: View, keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                callback.onLeftEdgeReached()
                true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (event.action == KeyEvent.ACTION_UP) {
                    target.callOnClick()
                    true
                } else {
                    false
                }
            }
            else -> false
        }
    }

    private fun handleLeftKey(
        view: View?,
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        // Up and down return false, so vertical focus movement inside the list is left to
        // RecyclerView.
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                callback.onLeftEdgeReached()
                true
            }
            else -> false
        }
    }

    /**
     * Requests focus and, when touch exploration is enabled, accessibility focus as well
     */
    private fun requestFocusWithAccessibility(target: View) {
        // Input focus is always requested. Accessibility focus is added only when touch
        // exploration is on, so a screen reader announces the row.
        target.requestFocus()
        if (target.context.isTouchExplorationEnabled()) {
            target.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
            target.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    /* List update */

    fun refreshItemWithPayload(position: Int) {
        // The payload value itself is never read. Only the presence of a payload matters, and it
        // routes the bind to the focus-only path.
        notifyItemChanged(position, true)
    }

    fun updateBulk(bulkItem: PageModel.Bulk) {
        // Replaces only the first Bulk row, and does nothing when the list has none.
        val bulkIndex = items.indexOfFirst { it is PageModel.Bulk }
        if (bulkIndex >= 0) {
            items[bulkIndex] = bulkItem
            notifyItemChanged(bulkIndex)
        }
    }

    fun updateCategoryItems(categoryItemList: List<PageModel.Category>) {
        // Writes the new categories into consecutive slots starting at the first Category,
        // whatever types those slots held. For example, first index 4 and three items replace
        // positions 4, 5 and 6 and notify the range (4, 3). An entry that would land past the end
        // of the list throws, and an empty input changes nothing.
        val firstPurposeIndex = items.indexOfFirst { it is PageModel.Category }
        if (firstPurposeIndex >= 0) {
            // Indexed forEach
            categoryItemList.forEachIndexed { index, categoryItem ->
                items[index + firstPurposeIndex] = categoryItem
            }
            notifyItemRangeChanged(firstPurposeIndex, categoryItemList.size)
        }
    }

    fun updateCategory(categoryItem: PageModel.Category) {
        // Matches on the category field, not on the whole item, so the first row with an equal
        // category is replaced even if its other fields differ.
        val categoryIndex = items.indexOfFirst { (it as? PageModel.Category)?.category == categoryItem.category }
        if (categoryIndex >= 0) {
            items[categoryIndex] = categoryItem
            notifyItemChanged(categoryIndex)
        }
    }

    fun updatePurpose(purposeItem: PageModel.Purpose) {
        // Matches on the purpose field; only the first matching row is replaced, and nothing
        // happens when no row matches.
        val purposeIndex = items.indexOfFirst { (it as? PageModel.Purpose)?.purpose == purposeItem.purpose }
        if (purposeIndex >= 0) {
            items[purposeIndex] = purposeItem
            notifyItemChanged(purposeIndex)
        }
    }

    fun updatePurposeItems(purposeItemList: List<PageModel.Purpose>) {
        // Same slot-by-slot overwrite as updateCategoryItems, anchored at the first Purpose row.
        // The purposes are expected to sit next to each other, and an entry past the end of the
        // list throws.
        val firstPurposeIndex = items.indexOfFirst { it is PageModel.Purpose }
        if (firstPurposeIndex >= 0) {
            // Indexed forEach
            purposeItemList.forEachIndexed { index, purposeItem ->
                items[index + firstPurposeIndex] = purposeItem
            }
            notifyItemRangeChanged(firstPurposeIndex, purposeItemList.size)
        }
    }
}
