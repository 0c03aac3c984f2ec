/*
 * Adapter for the TV vendor detail list. Each item's typeId picks one of twelve holder types, and
 * onBindViewHolder casts the item to the ListItem4 subtype matching that holder. Focusable rows
 * report their position to the listener when they gain focus. notifyItemFocused triggers a payload
 * rebind that only moves focus, and addItems splices rows into the shared item list just before
 * its last entry.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView

internal class VendorDetailAdapter(
    private val callback: Listener,
    private val items: MutableList<TVVendorDetailItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        // This is set in init, before any observer attaches, because RecyclerView throws if the
        // flag changes once the adapter has observers; getItemId must then give each item a
        // unique, unchanging id.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return items[position].id
    }

    override fun getItemViewType(position: Int): Int {
        // The typeId values must be 1 to 12 to match the cases in onCreateViewHolder.
        return items[position].typeId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // An unmapped type throws, so a new typeId needs both a case here and a binding branch in
        // onBindViewHolder.
        return when (viewType) {
            // Types 5 and 9 share the section-title layout, and types 4, 10 and 11 share the
            // category-item layout, each with its own holder class.
            1 -> EmptyViewHolder(
                EmptyItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            2 -> DisclaimerViewHolder3(
                HolderTvVendorDetailTitleBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            3 -> DisclaimerViewHolder2(
                TvVendorDetailDisclaimerBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            4 -> LinkViewHolder2(
                CategoryItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            5 -> TitleViewHolder7(
                VendorDetailSectionTitleBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            6 -> ConsentItemViewHolder(
                ConsentItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            7 -> LegitimateInterestViewHolder(
                TvVendorDetailLegitimateInterestBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            8 -> CookieViewHolder(
                CookieItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            9 -> DeviceStorageTitleViewHolder(
                VendorDetailSectionTitleBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            10 -> DeviceStorageViewHolder(
                CategoryItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            11 -> PurposeCategoryViewHolder(
                CategoryItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            12 -> LinkItemViewHolder (
                HeaderItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder class fixes the item subtype, so an item whose typeId disagrees with its
        // class fails the cast. Holders with no branch here, such as the empty holder and the
        // type-12 holder, get no data.
        if (holder is DisclaimerViewHolder3) {
            holder.bindDisclaimer(items[position] as ListItem4.Title)
        } else if (holder is DisclaimerViewHolder2) {
            holder.bindDisclaimer(items[position] as ListItem4.Disclaimer)
        } else if (holder is LinkViewHolder2) {
            holder.bind(callback, items[position] as ListItem4.ArrowLink)
            // The listener captures the position at bind time, and each rebind replaces it with a
            // fresh one.
            holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                onArrowLinkFocus(position, hasFocus)
            }
        } else if (holder is TitleViewHolder7) {
            holder.bindTitle(items[position] as ListItem4.SectionTitle)
        } else if (holder is ConsentItemViewHolder) {
            holder.bind(items[position] as ListItem4.Consent, callback)
            holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                onConsentFocus(position, hasFocus)
            }
        } else if (holder is LegitimateInterestViewHolder) {
            holder.bind(items[position] as ListItem4.LegitimateInterest, callback)
            holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                onLegitimateInterestFocus(position, hasFocus)
            }
        } else if (holder is CookieViewHolder) {
            holder.bind(items[position] as ListItem4.Cookie)
        } else if (holder is DeviceStorageTitleViewHolder) {
            holder.bind(items[position] as ListItem4.DeviceStorageDisclosureTitle)
        } else if (holder is DeviceStorageViewHolder) {
            holder.bindDeviceStorage(items[position] as ListItem4.DeviceStorageDisclosure, callback)
            holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                onDeviceStorageFocus(position, hasFocus)
            }
        } else if (holder is PurposeCategoryViewHolder) {
            holder.bind(items[position] as ListItem4.DataCategory, callback)
            holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                onDataCategoryFocus(position, hasFocus)
            }
        }
    }

    fun notifyItemFocused(position: Int) {
        // Only the presence of a payload matters; any non-empty payload list takes the focus-only
        // path instead of a full rebind.
        notifyItemChanged(position, true)
    }

    fun addItems(deviceStorageDisclosureList: List<TVVendorDetailItem>) {
        if (deviceStorageDisclosureList.isEmpty()) {
            return
        }
        // Rows go before the final item; for example, with 6 items and 3 new ones, the new rows
        // take indices 5 to 7 and the old last row moves to 8. At least one item must already
        // exist.
        val position = items.size - 1
        items.addAll(position, deviceStorageDisclosureList)
        notifyItemRangeInserted(position, deviceStorageDisclosureList.size)
    }

    // A payload only moves the focus to the item
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
        // RecyclerView can drop payloads and pass an empty list, so that case falls back to a full
        // bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else { // Payload item
            val itemView = holder.itemView
            // Posting defers the focus request to a later loop pass, after the bind in progress
            // completes.
            itemView.post {
                requestAccessibilityFocus(itemView)
            }
        }
    }

    private fun requestAccessibilityFocus(view: View) {
        // Input focus is always requested; accessibility focus and the focused event are added
        // only when touch exploration is on, so accessibility services move to the same row.
        view.requestFocus()
        val context = view.context
        if (context.isTouchExplorationEnabled) {
            view.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null)
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    private fun onArrowLinkFocus(position: Int, hasFocus: Boolean) {
        // Losing focus is ignored, and only gaining it reports the position; the five focus
        // handlers differ only in row type.
        if (hasFocus) {
            callback.onItemSelected(position)
        }
    }

    private fun onDataCategoryFocus(position: Int, hasFocus: Boolean) {
        if (hasFocus) {
            callback.onItemSelected(position)
        }
    }

    private fun onConsentFocus(position: Int, hasFocus: Boolean) {
        if (hasFocus) {
            callback.onItemSelected(position)
        }
    }

    private fun onLegitimateInterestFocus(position: Int, hasFocus: Boolean) {
        if (hasFocus) {
            callback.onItemSelected(position)
        }
    }

    private fun onDeviceStorageFocus(position: Int, hasFocus: Boolean) {
        if (hasFocus) {
            callback.onItemSelected(position)
        }
    }

    /**
     * Within this adapter only onItemSelected is called directly; the listener is also handed to
     * the holders for links, consents, legitimate interest, device storage and data categories.
     */
    internal interface Listener {
        fun onBack()

        fun onScrollTop()

        fun onSave()

        fun onExpand()

        fun onCollapse()

        fun onVendorSelected(id: String)

        fun onCancel()
        fun onReset()

        fun onItemSelected(position: Int)
        fun onItemAction(index: Int)
    }
}
