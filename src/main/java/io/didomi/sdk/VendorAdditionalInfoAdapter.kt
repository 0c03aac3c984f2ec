/*
 * Lists a vendor's additional information in a RecyclerView from a fixed, read-only list of items.
 * Each item's typeId is its view type and its id is its stable id, so typeId decides which binding
 * and holder onCreateViewHolder builds. onBindViewHolder fills title and description rows by
 * casting the item at the bound position.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class VendorAdditionalInfoAdapter(
    private val items: List<TVVendorAdditionalInfoItem>
) : RecyclerView.Adapter<VendorAdditionalInfoViewHolder>() {

    init {
        setHasStableIds(true)
    }

    override fun getItemCount() = items.size

    override fun getItemId(position: Int): Long = items[position].id

    /**
     * typeId must be 1 to 4, since any other value makes onCreateViewHolder throw a
     * ClassCastException.
     */
    override fun getItemViewType(position: Int) = items[position].typeId

    override fun onBindViewHolder(holder: VendorAdditionalInfoViewHolder, position: Int) {
        // The casts assume a Title item sits at each VendorItemViewHolder position and a
        // Description item at each TextItemViewHolder2 position; a mismatch throws
        // ClassCastException.
        when (holder) {
            is VendorItemViewHolder -> {
                holder.bind(items[position] as TVVendorAdditionalInfoItem.Title)
            }
            is TextItemViewHolder2 -> {
                holder.bindItem(items[position] as TVVendorAdditionalInfoItem.Description)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): VendorAdditionalInfoViewHolder {
        // Each view type inflates its own binding with attachToRoot false, because RecyclerView
        // adds the view to the parent itself.
        return when (viewType) {
            1 -> {
                HeaderItemViewHolder(
                    HeaderItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            2 -> {
                VendorItemViewHolder(
                    CtvVendorAdditionalInfoBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            3 -> {
                TextItemViewHolder2(
                    TextItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            4 -> {
                ActionViewHolder(
                    ItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            else -> {
                throw ClassCastException("Unknown viewType $viewType")
            }
        }
    }
}
