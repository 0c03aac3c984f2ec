/*
 * Feeds a fixed list of content items to a RecyclerView, choosing a view holder from each item's
 * typeId and casting the item back to the matching ContentItem subtype when binding. Items supply
 * their own stable ids. A vendors-count row can be refreshed on its own through a payload, which
 * moves focus to it instead of rebinding it, and its holder receives the callback to report
 * clicks.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class InfoAdapter(private val callback: InfoListCallback, private val list: List<ContentItem>):
    RecyclerView.Adapter<BindingViewHolder5>() {

    init {
        // Stable ids let RecyclerView match rows across notifications by each item's id rather
        // than by position.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemId(position: Int): Long {
        return list[position].id
    }

    override fun getItemViewType(position: Int): Int {
        return list[position].typeId
    }

    /**
     * Returns the first VendorsCount item whose type equals infoType, or any VendorsCount when
     * infoType is null, and -1 when none matches.
     */
    fun findVendorsCountPosition(infoType: DisplayItemType?): Int {
        return list.indexOfFirst {
            it is ContentItem.VendorsCount && (infoType == null || it.type == infoType)
        }
    }

    fun refreshVendorsCount(infoType: DisplayItemType?) {
        val position = findVendorsCountPosition(infoType)
        // The true payload sends the bind through the payload overload, which only refocuses the
        // row instead of rebinding it.
        notifyItemChanged(position, true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder5 {
        return when (viewType) {
            // Type 100 and type 0 both inflate the same spacer holder.
            100 -> {
                SpaceViewHolder(
                    HeaderItemBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
            1 -> {
                TitleViewHolder6(
                    TitleItemBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
            2 -> {
                SubtitleViewHolder(
                    SubtitleItemBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
            3 -> {
                DescriptionViewHolder(
                    AdditionalDescriptionItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            4 -> {
                VendorViewHolder3(
                    TvPurposeVendorsCountBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
            0 -> {
                SpaceViewHolder(
                    HeaderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder5, position: Int, payloads: MutableList<Any>) {
        // A full bind happens only when there is no payload; any payload just posts a focus
        // request, so it runs after the row is laid out.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            holder.itemView.apply {
                post { requestFocus() }
            }
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder5, position: Int) {
        // Each cast assumes the item at this position has the subtype that produced the holder's
        // view type; a SpaceViewHolder gets no binding at all.
        if (holder is DescriptionViewHolder) {
            val additionalDescription =
                list[position] as ContentItem.AdditionalDescription
            holder.bindDescription(additionalDescription)
        } else if (holder is TitleViewHolder6) {
            val title = list[position] as ContentItem.Title
            holder.bindTitle(title)
        } else if (holder is SubtitleViewHolder) {
            val subtitle = list[position] as ContentItem.Subtitle
            holder.bindSubtitle(subtitle)
        } else if (holder is VendorViewHolder3) {
            val vendorsCount = list[position] as ContentItem.VendorsCount
            holder.bind(callback, position, vendorsCount)
        }
    }

    interface InfoListCallback {
        fun onItemClicked(position: Int)

        fun onListTypeClicked(listType: DisplayItemType)
    }

}
