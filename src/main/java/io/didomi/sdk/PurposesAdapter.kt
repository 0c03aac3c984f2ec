/*
 * Drives a RecyclerView of preference rows (description header, category headers, a bulk toggle,
 * category and purpose rows, additional data processing buttons, an SDK storage disclosure and a
 * vendor footer) from the mutable list its caller passes in. Each item type maps to a view type,
 * which picks the binding and holder to create, and Category and Purpose rows share one holder.
 * updateCategoryToggle and updatePurposeToggle change an item in place and notify with that item
 * as payload, so the row only rebinds its toggle, then both refresh the bulk action row. The
 * callback is handed to the toggle, item, buttons and storage holders, and footer clicks reach it
 * here.
 */
package io.didomi.sdk

import io.didomi.sdk.ListItem as PurposeDisplay

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.view.mobile.DidomiToggle

internal class PurposesAdapter(
    private val items: MutableList<PurposeDisplay>,
    private val themeProvider: ThemeProvider,
    private val callback: Callback
) : RecyclerView.Adapter<PurposeDisplayViewHolder>() {

    interface Callback {
        fun onDataProcessingClicked(dataProcessing: DataProcessing)
        fun onItemClicked(type: PurposeDisplay.ItemType, id: String)
        fun onItemToggled(type: PurposeDisplay.ItemType, id: String, state: DidomiToggle.State)
        fun onBulkActionToggled(state: DidomiToggle.State)
        fun onPurposeDetailsClicked()
        fun onFooterClicked()
    }

    /**
     * Stable ids come from each item's id, so ids need to be unique within the list for rows to
     * keep their identity across notifications.
     */
    init {
        setHasStableIds(true)
    }

    override fun getItemCount() = items.size
    override fun getItemId(position: Int): Long = items[position].id

    /**
     * Category and Purpose both map to VIEW_TYPE_ITEM, and the when covers every item type, so no
     * fallback branch is needed.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position].type) {
            PurposeDisplay.ItemType.Header -> VIEW_TYPE_DESCRIPTION
            PurposeDisplay.ItemType.CategoryHeader -> VIEW_TYPE_HEADER_CATEGORY
            PurposeDisplay.ItemType.BulkAction -> VIEW_TYPE_BULK_ACTION
            PurposeDisplay.ItemType.Category -> VIEW_TYPE_ITEM
            PurposeDisplay.ItemType.Purpose -> VIEW_TYPE_ITEM
            PurposeDisplay.ItemType.AdditionalDataProcessing -> VIEW_TYPE_BUTTONS
            PurposeDisplay.ItemType.SdkStorageDisclosure -> VIEW_TYPE_ACTION
            PurposeDisplay.ItemType.VendorButton -> VIEW_TYPE_FOOTER
        }
    }

    /**
     * Computed once, on the first full bind of an item row, and not recomputed after the list
     * changes; it is -1 when the list holds no PurposeDisplayItem.
     */
    private val firstPurposeIndex: Int by lazy {
        items.indexOfFirst { it is PurposeDisplayItem }
    }

    /**
     * Each binding is inflated with attachToRoot false because RecyclerView attaches the item view
     * itself; any view type outside the seven constants throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurposeDisplayViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_DESCRIPTION -> PreferencesDescriptionViewHolder.from(
                PurposeHeaderBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                ), themeProvider
            )
            VIEW_TYPE_HEADER_CATEGORY -> PreferenceHeaderViewHolder.from(
                PreferenceHeaderBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                ), themeProvider
            )
            VIEW_TYPE_BULK_ACTION -> PurposeToggleViewHolder.from(
                PurposeToggleBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                ), callback, themeProvider
            )
            VIEW_TYPE_ITEM -> PurposeItemViewHolder.from(
                PurposeItemBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                ), callback, themeProvider
            )
            VIEW_TYPE_BUTTONS -> ButtonsViewHolder.from(
                ButtonsBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                ), callback, themeProvider
            )
            VIEW_TYPE_ACTION -> ActionButtonViewHolder.from(
                SdkStorageBinding.inflate(layoutInflater, parent, false),
                callback,
                themeProvider
            )
            VIEW_TYPE_FOOTER -> ButtonViewHolder.from(
                ButtonBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                ), themeProvider
            )
            else -> throw Throwable("Unknown viewType ($viewType)")
        }
    }

    /**
     * Update the state of a category item in the list
     *
     * @param purposeId: the id of the category
     * @param state: the state of the item to set
     */
    fun updateCategoryToggle(
        purposeId: String,
        state: DidomiToggle.State,
        bulkActionState: DidomiToggle.State,
        accessibilityAnnounceState: Boolean = false
    ) {
        // Only the first Category item with this dataId is changed; if none matches, no row is
        // notified, but the bulk action row is still updated.
        items.filterIsInstance<PurposeDisplayItem>()
            .firstOrNull { it.type == PurposeDisplay.ItemType.Category && it.dataId == purposeId }?.let {
                // The position is looked up in the full list rather than the filtered one, because
                // notifications use adapter positions.
                val position = items.indexOf(it)
                it.state = state
                it.accessibilityAnnounceState = accessibilityAnnounceState
                notifyItemChanged(position, it)
            }
        updateBulkAction(bulkActionState)
    }

    /**
     * Update the state of a purpose item in the list
     *
     * @param purposeId: the id of the purpose
     * @param state: the state of the item to set
     */
    fun updatePurposeToggle(
        purposeId: String,
        state: DidomiToggle.State,
        bulkActionState: DidomiToggle.State,
        accessibilityAnnounceState: Boolean = false
    ) {
        // Same flow as updateCategoryToggle but matching Purpose items, so a category and a
        // purpose that share an id are kept apart.
        items.filterIsInstance<PurposeDisplayItem>()
            .firstOrNull { it.type == PurposeDisplay.ItemType.Purpose && it.dataId == purposeId }?.let {
                val position = items.indexOf(it)
                it.state = state
                it.accessibilityAnnounceState = accessibilityAnnounceState
                notifyItemChanged(position, it)
            }
        updateBulkAction(bulkActionState)
    }

    private fun updateBulkAction(
        bulkActionState: DidomiToggle.State
    ) {
        // Only the first bulk action item is updated. Its holder is not a PurposeItemViewHolder,
        // so the payload bind falls through to a full bind of that row.
        items.filterIsInstance<PurposeDisplayBulkAction>()
            .firstOrNull()?.let {
                val position = items.indexOf(it)
                it.state = bulkActionState
                notifyItemChanged(position, it)
            }
    }

    override fun onBindViewHolder(
        holder: PurposeDisplayViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // With no payload RecyclerView expects a full bind, and the base implementation forwards
        // to the two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        when (holder) {
            is PurposeItemViewHolder -> {
                // Only the first payload is read; the toggle update methods always send the
                // changed PurposeDisplayItem itself.
                holder.bindToggle(payloads.first() as PurposeDisplayItem)
            }
            else -> {
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }

    override fun onBindViewHolder(holder: PurposeDisplayViewHolder, position: Int) {
        when (holder) {
            is PurposeItemViewHolder -> {
                // The index counts from the first PurposeDisplayItem. For example, with that item
                // at position 3, the row at position 5 gets index 2.
                holder.bindPurposeItem(
                    items[position] as PurposeDisplayItem,
                    position - firstPurposeIndex
                )
            }
            is PurposeToggleViewHolder -> holder.bindPurpose(items[position] as PurposeDisplayBulkAction)
            is PreferenceHeaderViewHolder -> holder.bind(items[position] as PurposeDisplayCategoryHeader)
            is ButtonsViewHolder -> holder.bind(items[position] as PurposeDisplayAdditionalDataProcessing)
            is ButtonViewHolder -> (items[position] as PurposeDisplayFooter).let { displayFooter ->
                holder.bind(displayFooter)
                // The listener is set again on every bind, so it captures the footer currently
                // bound. Only a VendorButtonFooter reaches the callback; other footers just become
                // important for accessibility.
                holder.itemView.setOnClickListener {
                    holder.itemView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    if (displayFooter is VendorButtonFooter) {
                        callback.onFooterClicked()
                    }
                }
            }
            is PreferencesDescriptionViewHolder -> holder.bind(items[position] as PurposeDisplayHeader)
            is ActionButtonViewHolder -> holder.bind(items[position] as PurposeDisplaySdkStorageDisclosure)
        }
    }

    internal fun replaceItems(items: List<PurposeDisplay>) {
        // All current ConsentComponent items are removed, then the new items are inserted at index
        // 1, right after the first remaining item, so at least one item must remain or addAll
        // throws. For example, [header, a, b, footer] with ConsentComponents a and b becomes
        // [header, x, y, footer] after replaceItems([x, y]).
        this.items.removeAll(this.items.filterIsInstance<ConsentComponent>())
        this.items.addAll(1, items)
        // Only ConsentComponent items now in the list are notified, each at its new position and
        // with itself as payload.
        val toChange = this.items.filterIsInstance<ConsentComponent>()
        toChange.forEach { notifyItemChanged(this.items.indexOf(it), it) }
    }

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; the values only
     * need to be distinct.
     */
    private companion object {
        private const val VIEW_TYPE_DESCRIPTION = 0
        private const val VIEW_TYPE_HEADER_CATEGORY = 1
        private const val VIEW_TYPE_BULK_ACTION = 2
        private const val VIEW_TYPE_ITEM = 3
        private const val VIEW_TYPE_BUTTONS = 4
        private const val VIEW_TYPE_ACTION = 5
        private const val VIEW_TYPE_FOOTER = 6
    }
}
