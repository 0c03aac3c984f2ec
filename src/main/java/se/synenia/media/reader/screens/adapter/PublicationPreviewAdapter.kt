/*
 * Shows a mixed list of archive rows by choosing a view type per item class, creating the matching
 * view holder and binding it with the callbacks given to the constructor. Items are diffed first
 * by id and then by equality, and the same ids serve as stable ids, so each id must be unique
 * within a submitted list. Collapsible text rows toggle themselves by submitting a changed copy of
 * the current list; every other user action leaves through the callbacks.
 */
package se.synenia.media.reader.screens.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import se.synenia.media.reader.R
import se.synenia.media.reader.databinding.ItemArchiveHeaderBinding
import se.synenia.media.reader.databinding.ItemArchiveRetryBinding
import se.synenia.media.reader.databinding.ItemBigTitleBinding
import se.synenia.media.reader.databinding.ItemCollapsibleTextBinding
import se.synenia.media.reader.replica.ReplicaSearchBoxes
import se.synenia.media.reader.screens.adapter.items.BigTitleItem
import se.synenia.media.reader.screens.adapter.items.CollapsibleTextItem
import se.synenia.media.reader.screens.adapter.items.HeaderArchiveItem
import se.synenia.media.reader.screens.adapter.items.IssueArchiveItem
import se.synenia.media.reader.screens.adapter.items.LoadingArchiveItem
import se.synenia.media.reader.screens.adapter.items.PublicationPreviewAdapterItem
import se.synenia.media.reader.screens.adapter.items.PublicationPreviewBrowsableItem
import se.synenia.media.reader.screens.adapter.items.RemovableItem
import se.synenia.media.reader.screens.adapter.items.RetryArchiveItem
import se.synenia.media.reader.screens.adapter.items.SearchHitArchiveItem
import se.synenia.media.reader.screens.adapter.viewholder.HeaderViewHolder
import se.synenia.media.reader.screens.adapter.viewholder.PublicationViewHolder
import se.synenia.media.reader.screens.adapter.viewholder.RetryViewHolder
import se.synenia.media.reader.screens.archive.adapter.viewholder.BigTitleViewHolder
import se.synenia.media.reader.screens.archive.adapter.viewholder.CollapsibleTextViewHolder
import se.synenia.prenly.domain.model.IssueIdentifier

/**
 * The archive's list adapter; [PublicationPreviewActions] are what its items ask the view model
 * to do, [onDelete] deletes a downloaded issue and [onRetry] loads a failed page again.
 */
class PublicationPreviewAdapter(
    private val onAction: (PublicationPreviewActions) -> Unit,
    private val onDelete: (RemovableItem) -> Unit,
    private val onRetry: () -> Unit,
    private val onTitleIconClick: (BigTitleItem) -> Unit = {}
) : ListAdapter<PublicationPreviewAdapterItem, RecyclerView.ViewHolder>(DIFF) {

    // Requests the rows hand to onAction; the adapter forwards them and acts on none of them
    // itself.
    sealed class PublicationPreviewActions {
        data class OpenArticle(val issueIdentifier: IssueIdentifier, val articleId: Int) : PublicationPreviewActions()

        data class OpenReplicaSpreadAction(
            val issueIdentifier: IssueIdentifier,
            val pageNo: Int,
            val spreadNo: Int,
            val searchBoxes: ReplicaSearchBoxes?
        ) : PublicationPreviewActions()

        data class OpenIssue(val item: PublicationPreviewBrowsableItem) : PublicationPreviewActions()

        data class DownloadClickAction(val item: PublicationPreviewBrowsableItem) : PublicationPreviewActions()
    }

    init {
        // Stable ids come from getItemId and let RecyclerView keep a view tied to its item across
        // list changes; this relies on ids being unique within the list.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long = getItem(position).id

    // The when has no else branch, so it is exhaustive over the item types, and a new
    // PublicationPreviewAdapterItem subtype will not compile here until it gets a view type.
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is HeaderArchiveItem -> HEADER
        is IssueArchiveItem -> ISSUE
        is SearchHitArchiveItem -> SEARCH_HIT
        is LoadingArchiveItem -> LOADING
        is RetryArchiveItem -> RETRY
        is BigTitleItem -> BIG_TITLE
        is CollapsibleTextItem -> COLLAPSIBLE_TEXT
    }

    // Issue rows and search hits share one layout and one holder class. LOADING falls to the else
    // branch, which is a plain holder around the loading layout that onBindViewHolder leaves
    // unbound.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            HEADER -> HeaderViewHolder(ItemArchiveHeaderBinding.inflate(inflater, parent, false))
            ISSUE, SEARCH_HIT -> PublicationViewHolder(inflater.inflate(R.layout.item_archive_issue, parent, false))
            RETRY -> RetryViewHolder(ItemArchiveRetryBinding.inflate(inflater, parent, false))
            BIG_TITLE -> BigTitleViewHolder(ItemBigTitleBinding.inflate(inflater, parent, false))
            COLLAPSIBLE_TEXT -> CollapsibleTextViewHolder(ItemCollapsibleTextBinding.inflate(inflater, parent, false))
            else -> object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_archive_loading, parent, false)) {}
        }
    }

    // Each cast depends on getItemViewType and onCreateViewHolder pairing the item class with its
    // holder. Changing one mapping without the other two gives a ClassCastException here.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is HeaderArchiveItem -> (holder as HeaderViewHolder).bind(item.headerString, item.headerRole)
            is IssueArchiveItem -> (holder as PublicationViewHolder).bindIssue(item, onAction, onDelete)
            is SearchHitArchiveItem -> (holder as PublicationViewHolder).bindSearchHit(item, onAction)
            is RetryArchiveItem -> (holder as RetryViewHolder).bind { onRetry() }
            is BigTitleItem -> (holder as BigTitleViewHolder).bind(
                item.text,
                item.icon?.let { icon ->
                    BigTitleViewHolder.IconData(icon.icon, icon.iconContentDescription) { onTitleIconClick(item) }
                }
            )
            is CollapsibleTextItem -> (holder as CollapsibleTextViewHolder).bind(item.text, item.rows, item.isCollapsed) {
                // Replaces the tapped item with a copy whose isCollapsed is flipped, then
                // resubmits the list. The id is unchanged, so DiffUtil treats it as the same item
                // with new contents and rebinds only that row.
                submitList(currentList.map { if (it == item) item.copy(isCollapsed = !item.isCollapsed) else it })
            }
            is LoadingArchiveItem -> Unit
        }
    }

    private companion object {
        /**
         * The values only need to be distinct; they link getItemViewType to onCreateViewHolder.
         */
        const val HEADER = 0
        const val ISSUE = 1
        const val SEARCH_HIT = 2
        const val LOADING = 3
        const val RETRY = 4
        const val BIG_TITLE = 5
        const val COLLAPSIBLE_TEXT = 6

        /**
         * areItemsTheSame matches on id, and areContentsTheSame uses equals. For the data class
         * items, equals compares every property, so toggling isCollapsed on a CollapsibleTextItem
         * with the same id rebinds that row.
         */
        val DIFF = object : DiffUtil.ItemCallback<PublicationPreviewAdapterItem>() {
            override fun areItemsTheSame(oldItem: PublicationPreviewAdapterItem, newItem: PublicationPreviewAdapterItem) =
                oldItem.id == newItem.id

            // The lint check is silenced because equals is called through the common item
            // interface rather than on a data class type the lint check can see.
            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: PublicationPreviewAdapterItem, newItem: PublicationPreviewAdapterItem) =
                oldItem == newItem
        }
    }
}
