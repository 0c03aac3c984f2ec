package io.didomi.sdk

import android.view.View
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate.ItemDelegate

/**
 * Hides list size and item positions from accessibility services by clearing collection info on
 * the list and, through the item delegate below, on every item.
 */
class AccessibleRecyclerView(rv: RecyclerView) : RecyclerViewAccessibilityDelegate(rv) {

    /**
     * One delegate instance is shared by all items; getItemDelegate must return it or items keep
     * their default collection info.
     */
    private val accessibilityDelegate: ItemDelegate = object : ItemDelegate(this) {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // Items don't expose their position in the collection
            info.setCollectionItemInfo(null)
        }
    }

    // The RecyclerView doesn't expose its collection info (e.g. number of items) to accessibility services
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        // Super runs first so the null below replaces what it filled in.
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.setCollectionInfo(null)
    }

    override fun getItemDelegate(): ItemDelegate {
        return accessibilityDelegate
    }
}
