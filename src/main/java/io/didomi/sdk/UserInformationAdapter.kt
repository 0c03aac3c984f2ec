/*
 * Displays a fixed list of TVUserInformationList entries, picking a view holder from each entry's
 * typeId and keeping ids stable through each entry's itemId. Only item and title entries get data
 * on bind. Detail and header holders are created but never bound here.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class UserInformationAdapter(
    private val items: List<TVUserInformationList>
) : RecyclerView.Adapter<BindingViewHolder>() {

    init {
        // Stable ids let RecyclerView match rows by itemId rather than by position.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return items.count()
    }

    override fun getItemId(position: Int): Long {
        return items[position].itemId
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].typeId
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is the entry's typeId, so 0, 1, 2 and 100 are the only values accepted. Any
        // other typeId throws when its row is first created.
        return when (viewType) {
            0 -> {
                val binding = DetailBinding.inflate(inflater, parent, false)
                DetailViewHolder(binding)
            }

            1 -> {
                val binding = TitleBinding.inflate(inflater, parent, false)
                TitleViewHolder2(binding)
            }

            2 -> {
                val binding = CtvUserInformationBinding.inflate(inflater, parent, false)
                CtvUserInformationViewHolder(binding)
            }

            100 -> {
                val binding = HeaderItemBinding.inflate(inflater, parent, false)
                DetailItemHeaderViewHolder(binding)
            }

            else -> {
                throw ClassCastException("Unknown viewType $viewType")
            }
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        if (holder is CtvUserInformationViewHolder) {
            // The cast throws if an entry whose typeId maps to this holder is not an Item. The
            // same holds for Title below.
            holder.bind(items[position] as TVUserInformationList.Item)
        } else if (holder is TitleViewHolder2) {
            holder.bindTitle(items[position] as TVUserInformationList.Title)
        }
    }
}
