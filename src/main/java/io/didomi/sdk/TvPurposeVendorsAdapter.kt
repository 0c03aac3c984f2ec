/*
 * Feeds a RecyclerView from a fixed list of ListItem2 entries, using each item's typeId as its
 * view type and typeIdLong as its stable id. onCreateViewHolder maps view types 0 and 100 to
 * spacer holders, 1 to a title holder and 2 to a content holder. Only title and content holders
 * receive data in onBindViewHolder.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class TvPurposeVendorsAdapter(private val items: List<ListItem2>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        // Stable ids require typeIdLong to be distinct for each item in the list.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return items[position].typeIdLong
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].typeId
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContentViewHolder) {
            val contentItem = items[position]
            holder.bind(contentItem as ListItem2.Content)
        } else if (holder is TitleViewHolder) {
            val titleItem = items[position]
            holder.bind(titleItem as ListItem2.Title)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> run {
                val headerBinding = TvPurposeVendorsHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SpaceViewHolder(headerBinding)
            }
            1 -> run {
                val titleBinding = TvPurposeVendorsTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TitleViewHolder(titleBinding)
            }
            2 -> run {
                val contentBinding = TvPurposeVendorsContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ContentViewHolder(contentBinding)
            }
            100 -> run {
                val itemtSpaceBinding = HeaderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SpaceViewHolder(itemtSpaceBinding)
            }
            else -> {
                // Any other typeId in the list lands here, so every item must use one of the four
                // handled values.
                throw ClassCastException("Unknown viewType $viewType")
            }
        }
    }
}
