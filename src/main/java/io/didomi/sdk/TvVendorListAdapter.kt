/*
 * Drives a TV vendor list in a RecyclerView from a mutable list of rows, creating a view holder
 * for each numeric type id and binding each row from its item. Title, bulk, vendor and user
 * information rows share one key listener that reports D-pad left to the callback. Bulk, vendor
 * and user information rows also report their position when they gain focus. The update methods
 * replace items in place and notify only the affected positions, while notifyItemChangedAt sends a
 * payload so the row takes focus without being rebound.
 */
package io.didomi.sdk

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.models.InternalVendor

/**
 * Adapter class to bind all vendors list into the recycler view cells.
 */
internal class TvVendorListAdapter(private val callback: Callback,
                                   private val items: MutableList<TVVendorItem>) :
    RecyclerView.Adapter<BaseBindingViewHolder>() {

    init {
        // Stable ids come from each item's itemId, so these ids must be unique across the list for
        // RecyclerView to match rows across changes.
        setHasStableIds(true)
    }

    interface Callback {
        fun onVendorClicked(vendor: InternalVendor)
        fun onBulkToggled(enabled: Boolean)
        fun onItemFocused(index: Int)
        fun onLeftPressed()
        fun onUserInformationClicked()
    }

    override fun getItemId(position: Int): Long {
        return items[position].itemId
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].typeId
    }

    /**
     * Type ids 1 to 8 each map to one holder, and any other value throws. onBindViewHolder casts
     * the item to the subtype that matches its holder, so an item's typeId and its class must
     * agree.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBindingViewHolder {
        return when (viewType) {
            1 -> TvVendorsHeaderViewHolder(TvVendorsHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            2 -> TvVendorTitleViewHolder(TvVendorTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            3 -> TvVendorDescriptionViewHolder(TvVendorDescriptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            4 -> TvVendorSectionViewHolder(TvVendorSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            5 -> TvVendorUserInformationViewHolder(TvVendorUserInformationBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            6 -> TvVendorBulkViewHolder(TvVendorBulkBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            7 -> TvVendorViewHolder(TvVendorItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            8 -> TvVendorSwitchViewHolder(TvVendorSwitchBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun onBindViewHolder(
        holder: BaseBindingViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payload the row is fully rebound. Any payload, such as the one sent by
        // notifyItemChangedAt, skips rebinding and only moves focus to the row.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Posting defers the focus request until the view's queued runnable runs, after this
            // bind has returned.
            holder.itemView.post {
                focusItemView(holder.itemView)
            }
        }
    }

    /**
     * Gives the view input focus. When touch exploration is on, it also gives the view
     * accessibility focus and sends a focused event.
     */
    private fun focusItemView(view: View) {
        view.requestFocus()
        if (view.context.isTouchExplorationEnabled) {
            // Move the accessibility focus to the view as well
            view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    /**
     * Description and section rows get no listeners, and title rows get only the key listener. The
     * focus listeners capture the position passed to this bind.
     */
    override fun onBindViewHolder(holder: BaseBindingViewHolder, position: Int) {
        if (holder is TvVendorTitleViewHolder) {
            holder.itemView.setOnKeyListener(keyListener)
            holder.bindTitle((items[position]) as UserInformationItem.TitleItem)
        } else if (holder is TvVendorDescriptionViewHolder) {
            holder.bindDescription((items[position]) as UserInformationItem.DescriptionItem)
        } else if (holder is TvVendorSectionViewHolder) {
            holder.bindSection((items[position]) as UserInformationItem.SectionItem)
        } else if (holder is TvVendorBulkViewHolder) {
            holder.itemView.onFocusChangeListener = View.OnFocusChangeListener { itemView, hasFocus ->
                if (hasFocus) {
                    callback.onItemFocused(position)
                }
            }

            holder.itemView.setOnKeyListener(keyListener)
            // The toggle result is forwarded unchanged; the stored bulk item is replaced only
            // through updateBulk.
            holder.bind((items[position]) as UserInformationItem.BulkItem) { enabled ->
                callback.onBulkToggled(enabled)
            }
        } else if (holder is TvVendorViewHolder) {
            val item = (items[position]) as UserInformationItem.VendorItem
            holder.itemView.onFocusChangeListener = View.OnFocusChangeListener { itemView, hasFocus ->
                if (hasFocus) {
                    callback.onItemFocused(position)
                }
            }

            holder.itemView.setOnKeyListener(keyListener)

            holder.bindVendor(item) {
                // Reports the vendor of the item captured when this row was bound.
                callback.onVendorClicked(item.vendor)
            }
        } else if (holder is TvVendorUserInformationViewHolder) {
            val item = items[position] as UserInformationItem.AccessibleTextItem

            holder.itemView.onFocusChangeListener = View.OnFocusChangeListener { itemView, hasFocus ->
                if (hasFocus) {
                    callback.onItemFocused(position)
                }
            }

            holder.itemView.setOnKeyListener(keyListener)

            holder.bindUserInformation(item) {
                callback.onUserInformationClicked()
            }
        }
    }

    /**
     * Consumes only D-pad left and reports it through onLeftPressed. Returning false for every
     * other key leaves normal focus navigation to handle it.
     */
    private val keyListener = View.OnKeyListener { view, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            callback.onLeftPressed()
            true
        } else {
            false
        }
    }

    /**
     * Moves focus to an already listed row without changing its data or rebinding it.
     */
    fun notifyItemChangedAt(position: Int) {
        // The payload makes the bound item request the focus
        notifyItemChanged(position, true)
    }

    /**
     * Update the data with new statuses for the bulk item
     */
    fun updateBulk(bulk: UserInformationItem.BulkItem) {
        // Find the index of the associated item
        val index = items.indexOfFirst { e -> e is UserInformationItem.BulkItem }

        // Only the first BulkItem is replaced; when there is none, nothing changes and nothing is
        // notified.
        if (index >= 0) {
            items[index] = bulk
            notifyItemChanged(index)
        }
    }

    /**
     * Update the data with a new status for the given vendor
     */
    fun updateVendor(vendorItem: UserInformationItem.VendorItem) {
        // Rows are matched by equality of the vendor object, and only the first match is replaced.
        // A vendor that is not in the list is ignored.
        val index = items.indexOfFirst { (it as? UserInformationItem.VendorItem)?.vendor == vendorItem.vendor }

        if (index >= 0) {
            items[index] = vendorItem
            notifyItemChanged(index)
        }
    }

    /**
     * Update the data with a new list of statuses for all vendors
     */
    fun updateVendors(vendorItemList: List<UserInformationItem.VendorItem>) {
        // Treats the vendor rows as contiguous from the first VendorItem. For example, if that
        // item is at index 4, a list of three items overwrites indices 4, 5 and 6 in order,
        // whatever those rows held. A list longer than the remaining rows makes the indexed set
        // throw.
        val startingIndex = items.indexOfFirst { e -> e is UserInformationItem.VendorItem }

        if (startingIndex >= 0) {
            vendorItemList.forEachIndexed { index, vendorItem ->
                items[index + startingIndex] = vendorItem
            }

            // A single range notification covers every row that was replaced.
            notifyItemRangeChanged(startingIndex, vendorItemList.size)
        }
    }
}
