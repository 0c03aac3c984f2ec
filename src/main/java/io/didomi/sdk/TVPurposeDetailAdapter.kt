/*
 * Backs a RecyclerView of TV purpose detail rows. Each ListItem3's typeId selects a binding and a
 * holder, and the switch and link holders receive the ItemListener. The item list is held by
 * reference and edited in place by updateStatus, and stable ids come from each item's itemId.
 * refreshItem sends a payload so that the partial bind only re-requests focus on the existing
 * view. A full bind instead binds data and attaches focus listeners that report the focused
 * position.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.recyclerview.widget.RecyclerView

@Suppress("LongParameterList", "TooManyFunctions")
internal class TVPurposeDetailAdapter(
    private val callback: ItemListener,
    private val items: MutableList<ListItem3>
) : RecyclerView.Adapter<TVPurposeDetailViewHolder>() {
    init {
        // Stable ids let RecyclerView keep the same views, and with them focus, across change
        // notifications, so each itemId must be unique within the list.
        setHasStableIds(true)
    }

    override fun getItemCount() = items.size

    override fun getItemId(position: Int) = items[position].itemId

    override fun getItemViewType(position: Int): Int {
        return items[position].typeId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TVPurposeDetailViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        @Suppress("DEPRECATION")
        return when (viewType) {
            1 -> {
                val itemBinding = TvPurposeDetailHeaderBinding.inflate(layoutInflater, parent, false)
                SectionViewHolder(itemBinding)
            }

            8 -> {
                val itemBinding = HeaderItemBinding.inflate(layoutInflater, parent, false)
                TvSwitchViewHolder(itemBinding)
            }

            6 -> {
                val itemBinding = TvPurposeDetailConsentBinding.inflate(layoutInflater, parent, false)
                ConsentSwitchViewHolder(itemBinding)
            }

            4 -> {
                val itemBinding = TvPurposeDetailLinkBinding.inflate(layoutInflater, parent, false)
                LinkViewHolder(itemBinding)
            }

            3 -> {
                val itemBinding = TvPurposeDetailDisclaimerBinding.inflate(layoutInflater, parent, false)
                DisclaimerViewHolder(itemBinding)
            }

            5 -> {
                val itemBinding = PurposeDetailSectionTitleBinding.inflate(layoutInflater, parent, false)
                SectionTitleViewHolder(itemBinding)
            }

            2 -> {
                val itemBinding = HolderTvPurposeDetailTitleBinding.inflate(layoutInflater, parent, false)
                TitleViewHolder5(itemBinding)
            }

            else -> {
                // Any typeId not listed above fails as soon as its view is created.
                throw ClassCastException("Unknown viewType $viewType")
            }
        }
    }

    override fun onBindViewHolder(holder: TVPurposeDetailViewHolder, position: Int) {
        // SectionViewHolder and TvSwitchViewHolder have no branch here and keep their inflated
        // content unchanged.
        when (holder) {
            is ConsentSwitchViewHolder -> {
                // The cast relies on the item's typeId matching its ListItem3 subclass; a mismatch
                // throws ClassCastException.
                holder.bind(items[position] as ListItem3.StatusSwitch, callback)
                // The position is captured at bind time, and updateStatus only replaces items in
                // place, so it stays valid. Gaining focus reports that position through
                // onItemClick.
                holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        callback.onItemClick(position)
                    }
                }
            }

            is LinkViewHolder -> {
                holder.bindLink(callback, items[position] as ListItem3.ArrowLink)
                holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        callback.onItemClick(position)
                    }
                }
            }

            is DisclaimerViewHolder -> {
                holder.bindDisclaimer(items[position] as ListItem3.Disclaimer)
            }

            is SectionTitleViewHolder -> {
                holder.bindTitle(items[position] as ListItem3.SectionTitle)
            }

            is TitleViewHolder5 -> {
                holder.bindTitle(items[position] as ListItem3.Title)
            }
        }
    }

    /**
     * Update the state of the consent associated with the [newItem] and notify the affected item.
     */
    fun updateStatus(newItem: ListItem3.StatusSwitch) {
        // Matches on forConsent, so only the first switch with the same value is replaced.
        // Example: for [Title, StatusSwitch(forConsent = true)] and a new item with forConsent =
        // true, position 1 is replaced and notified. If nothing matches, the call does nothing.
        val updateItemPosition = items.indexOfFirst {
            it is ListItem3.StatusSwitch && it.forConsent == newItem.forConsent
        }
        if (updateItemPosition != -1) {
            items[updateItemPosition] = newItem
            notifyItemChanged(updateItemPosition)
        }
    }

    /**
     * Notify the item at [position] with a payload so that its view requests focus again.
     */
    fun refreshItem(position: Int) {
        // The value true matters only because it makes the payload list non-empty, which routes
        // the bind to the focus-only branch below.
        notifyItemChanged(position, true)
    }

    override fun onBindViewHolder(holder: TVPurposeDetailViewHolder, position: Int, payloads: MutableList<Any>) {
        // Check and see if this is a partial bind with any payload
        if (!payloads.isEmpty()) {
            @Suppress("DEPRECATION")
            holder.itemView.apply {
                // post defers the focus request until after the current binding pass, when the
                // view can take focus.
                post {
                    requestFocus()
                    // When touch exploration is enabled, also move the accessibility focus to the view
                    if (context.isTouchExplorationEnabled) {
                        performAccessibilityAction(
                            AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,
                            null
                        )
                        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    }
                }
            }
        } else {
            // An empty payload list means a full bind, handled by the two-argument overload.
            onBindViewHolder(holder, position)
        }
    }

    /**
     * Only onItemClick is called by this adapter itself; the listener is also handed to the switch
     * and link holders.
     */
    interface ItemListener {
        fun onItemClick(position: Int)

        fun onItemCheckedChanged(isChecked: Boolean)

        fun onSectionCheckedChanged(isChecked: Boolean)

        fun onDismiss()
    }
}
