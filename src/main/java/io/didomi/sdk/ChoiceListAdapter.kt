/*
 * Shows device storage disclosure rows in a RecyclerView. Each row is bound through
 * DisclosureItemViewHolder with the given theme. A tap on a row reports its index to the
 * OnItemClickListener.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class ChoiceListAdapter(
    private val callback: OnItemClickListener,
    private val items: MutableList<DeviceStorageDisclosuresListItem>,
    private val themeProvider: ThemeProvider
) : RecyclerView.Adapter<DisclosureItemViewHolder>() {
    override fun getItemCount(): Int = items.size

    /**
     * Stable ids come from each item's own id, as enabled in init, so those ids should be unique
     * within the list.
     */
    override fun getItemId(position: Int): Long {
        return items[position].id
    }

    override fun onBindViewHolder(holder: DisclosureItemViewHolder, position: Int) {
        val item = items[position]
        holder.bindDisclosureItem(item)
        // The listener captures the position from this bind, so it reports the index the row had
        // when it was last bound.
        holder.itemView.setOnClickListener { callback.onItemSelected(position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DisclosureItemViewHolder {
        val binding = DeviceStorageDisclosureItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DisclosureItemViewHolder(binding, themeProvider)
    }

    init {
        setHasStableIds(true)
    }

    fun interface OnItemClickListener {
        fun onItemSelected(index: Int)
    }
}
