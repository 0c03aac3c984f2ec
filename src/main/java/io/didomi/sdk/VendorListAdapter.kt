/*
 * Binds header, bulk toggle, vendor and index rows to themed view holders chosen by each item's
 * typeId. It routes toggle changes, clicks and detail requests to the callback. setItems replaces
 * the whole list, while updateVendorItem swaps one vendor row in place and, when given, the bulk
 * row at index 1. Whether touch exploration is enabled in the view's context decides which click
 * listener vendor and index rows receive.
 */
package io.didomi.sdk

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.view.mobile.DidomiToggle
import io.didomi.sdk.HeaderViewHolder as VendorsHeaderViewHolder
import io.didomi.sdk.IndexViewHolder as VendorsIndexViewHolder
import io.didomi.sdk.ToggleItem as VendorItem
import io.didomi.sdk.ToggleViewHolder as VendorsBulkViewHolder
import io.didomi.sdk.VendorViewHolder2 as VendorViewHolder

/**
 * Adapter class to bind a list of vendors into the recycler view items.
 */
internal class VendorListAdapter(
    private val vendorItems: MutableList<VendorItem>,
    private val themeProvider: ThemeProvider,
    private val callback: Callback
) : RecyclerView.Adapter<ThemedViewHolder>() {

    init {
        // Row ids come from each item's idLong, which must be unique for stable ids to hold.
        setHasStableIds(true)
    }

    interface Callback {
        fun onVendorToggleChanged(vendor: InternalVendor, state: DidomiToggle.State)
        fun onVendorBulkToggleChanged(state: DidomiToggle.State? = null)
        fun onVendorDetailsClicked(vendor: InternalVendor)
        fun onHeaderClicked()
        fun getVendorDetails(vendor: InternalVendor): VendorItem.Vendor.DetailedInfo
    }

    override fun getItemId(position: Int): Long {
        return vendorItems[position].idLong
    }

    override fun getItemCount(): Int {
        return vendorItems.size
    }

    override fun getItemViewType(position: Int): Int {
        return vendorItems[position].typeId
    }

    /**
     * Type ids 0 to 3 map to holders, and any other value throws a plain Throwable.
     * onBindViewHolder then casts the item to the subtype that matches its holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder {
        return when (viewType) {
            0 -> VendorsHeaderViewHolder(themeProvider, VendorsHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            1 -> VendorsBulkViewHolder(themeProvider, VendorsBulkActionBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            2 -> VendorViewHolder(themeProvider, VendorItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            3 -> VendorsIndexViewHolder(themeProvider, IndexItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> throw Throwable("viewType '$viewType' is unknown")
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<VendorItem>) {
        // Clears and refills the same list the adapter was built with, then redraws every row
        // because no per-row difference is computed.
        vendorItems.clear()
        vendorItems.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Update the dataset with new statuses for the specified vendor item
     */
    fun updateVendorItem(vendor: VendorItem.Vendor, bulk: VendorItem.Bulk?) {
        // The old row is found by vendor id rather than by item equality, so a new item with a
        // changed state still matches. With no match, nothing is updated.
        val previousVendorState: VendorItem.Vendor? =
            vendorItems.find { it is VendorItem.Vendor && it.vendor.id == vendor.vendor.id } as? VendorItem.Vendor

        if (previousVendorState != null) {
            // The new item takes over the stored position, which counts vendors only; it is
            // shifted to an adapter index below.
            vendor.position = previousVendorState.position

            // The offset assumes the header sits at index 0 and, when a bulk item is given, the
            // bulk row at index 1. For example, stored position 3 maps to index 4 without a bulk
            // item and to index 5 with one.
            val bulkIndexOrOffset = if (bulk == null) 1 else {
                vendorItems[1] = bulk
                notifyItemChanged(1)
                2
            }
            vendorItems[vendor.position + bulkIndexOrOffset] = vendor
            notifyItemChanged(vendor.position + bulkIndexOrOffset)
        }
    }

    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int) {
        val vendorItem = vendorItems[position]

        if (holder is VendorsHeaderViewHolder) {
            holder.bindHeader(vendorItem as VendorItem.Header) {
                callback.onHeaderClicked()
            }
        } else if (holder is VendorsBulkViewHolder) {
            val bulkItem = vendorItem as VendorItem.Bulk
            holder.bind(
                bulkItem,
                object : DidomiToggle.StateChangeListener {
                    override fun onStateChanged(toggle: DidomiToggle, state: DidomiToggle.State) {
                        // A direct toggle change refreshes the description with the new state
                        // before reporting it.
                        holder.updateDescription(bulkItem, state)
                        callback.onVendorBulkToggleChanged(state)
                    }
                }
            )

            // Tapping the row elsewhere previews the description with the holder's next state,
            // then reports a bulk change with the default null state.
            holder.itemView.setOnClickListener { v ->
                holder.updateDescription(bulkItem, holder.getNextState())
                callback.onVendorBulkToggleChanged()
            }
        } else if (holder is VendorsIndexViewHolder) {
            holder.bind(vendorItem as VendorItem.Index)

            // The index row receives the callback only when touch exploration is off.
            if (!holder.itemView.context.isTouchExplorationEnabled) {
                holder.setCallback(callback)
            }
        } else if (holder is VendorViewHolder) {
            val item = (vendorItem) as VendorItem.Vendor
            holder.bind(
                item,
                object : DidomiToggle.StateChangeListener {
                    override fun onStateChanged(toggle: DidomiToggle, state: DidomiToggle.State) {
                        holder.updateToggleState(item, state)
                        callback.onVendorToggleChanged(item.vendor, state)
                    }
                },
                {
                    // Details are requested from the callback each time the holder calls this
                    // function.
                    callback.getVendorDetails(item.vendor)
                }
            )

            // With touch exploration on, only the detail click listener is bound; otherwise the
            // regular click listener is bound. Both are backed by the callback.
            if (holder.itemView.context.isTouchExplorationEnabled) {
                holder.bindDetailClickListener(item, callback)
            } else {
                holder.bindClickListener(item, callback)
            }
        }
    }

    companion object
}
