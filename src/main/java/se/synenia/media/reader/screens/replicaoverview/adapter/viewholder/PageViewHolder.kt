/*
 * Binds one spread item of the replica overview onto its ReplicaOverviewSpread root view, passing
 * pages, media, issue identifier and selection in one set call.
 */
package se.synenia.media.reader.screens.replicaoverview.adapter.viewholder

import androidx.recyclerview.widget.RecyclerView
import se.synenia.media.reader.databinding.ReplicaOverviewSpreadBinding
import se.synenia.media.reader.replica.ReplicaOverviewSpread
import se.synenia.media.reader.screens.replicaoverview.adapter.items.SpreadItem

class PageViewHolder(private val viewBinding: ReplicaOverviewSpreadBinding)
    : RecyclerView.ViewHolder(viewBinding.root) {
    fun bind(item: SpreadItem, isSelected: Boolean, listener: PageClickListener?) {
        val root: ReplicaOverviewSpread = viewBinding.root
        with(root) {
            set(
                item.spreadId,
                item.leftPageNumber,
                item.rightPageNumber,
                item.leftMedia,
                item.rightMedia,
                item.issueIdentifier,
                isSelected,
            )
            // Loading state and listener are reapplied on every bind, so a recycled holder takes
            // the new item's values; a null listener is passed as is.
            setIsLoading(item.isLoading)
            setPageClickListener(listener)
        }
    }
}
