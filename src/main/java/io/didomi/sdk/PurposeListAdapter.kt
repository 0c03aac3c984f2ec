/*
 * Shows a list of PurposeVendorDisplay items, each inflated into a PurposeVendorViewHolder that
 * gets the shared theme provider and binds the item at its position.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class PurposeListAdapter(
    private val items: List<PurposeVendorDisplay>,
    private val themeProvider: ThemeProvider
) : RecyclerView.Adapter<PurposeVendorViewHolder>() {

    init {
        // With stable ids on, RecyclerView trusts getItemId, so each item's id must be unique in
        // the list and stay the same for that item.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: PurposeVendorViewHolder, position: Int) {
        holder.bindVendor(items[position])
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurposeVendorViewHolder {
        return PurposeVendorViewHolder(
            PurposeVendorItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ),
            themeProvider
        )
    }

    override fun getItemId(position: Int): Long {
        return items[position].id
    }
}
