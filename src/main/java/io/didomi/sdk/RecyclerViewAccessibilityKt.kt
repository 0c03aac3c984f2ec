/*
 * Tunes RecyclerView accessibility for screen readers. It can report the list as a single-column
 * collection, scroll to an item or the header when it gains accessibility focus, and move focus to
 * the first matching item. The collection delegate keeps a focused flag:
 * onRequestSendAccessibilityEvent updates it, and onInitializeAccessibilityNodeInfo reads it to
 * decide whether collection info is exposed. focusFirstMatching posts two steps in turn: first it
 * scrolls to the target, then it focuses the target's view once the view holder exists.
 */
package io.didomi.sdk

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Configure the RecyclerView accessibility metadata.
 */
internal fun RecyclerView.setAccessibilityCollectionInfo(rowCount: Int) {
    ViewCompat.setAccessibilityDelegate(
        this,
        object : AccessibilityDelegateCompat() {
            // Holds whether the item that last took accessibility focus was enabled or selected.
            // Only focus events update it.
            private var focused = false

            override fun onRequestSendAccessibilityEvent(
                host: ViewGroup,
                child: View,
                event: AccessibilityEvent
            ): Boolean {
                if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    val oldFocused = focused
                    val itemView = this@setAccessibilityCollectionInfo.findContainingItemView(child)
                    val holder = itemView?.let {
                        this@setAccessibilityCollectionInfo.getChildViewHolder(it)
                    }
                    // Enabled state is read for ThemedViewHolder2 and selection for
                    // ThemedViewHolder. Any other holder, or a child outside an item, counts as
                    // false.
                    focused = when (holder) {
                        is ThemedViewHolder2 -> holder.isEnabled
                        is ThemedViewHolder -> holder.selected
                        else -> null
                    } ?: false
                    // The list itself is sent a focus event only when the flag flips, so moving
                    // between items in the same state sends nothing extra.
                    if (focused != oldFocused) {
                        host.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
                    }
                    (layoutManager as LinearLayoutManager).scrollToPosition(
                        getChildAdapterPosition(child)
                    )
                }
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }

            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // While the flag is set, the list drops its collection info. Otherwise it reports
                // rowCount rows in one column, marked hierarchical.
                if (focused) {
                    info.setCollectionInfo(null)
                } else {
                    @Suppress("NewApi")
                    val collectionInfo = AccessibilityNodeInfo.CollectionInfo.obtain(
                        rowCount,
                        1,
                        true
                    )
                    // The platform CollectionInfo is set on the unwrapped node, because it is
                    // obtained from the framework class rather than the compat wrapper.
                    info.unwrap().collectionInfo = collectionInfo
                }
            }
        }
    )
}

/**
 * Scrolls the list back to the top whenever the header view takes accessibility focus. The safe
 * cast means a non-linear layout manager does nothing here.
 */
internal fun RecyclerView.attachHeaderAccessibility(headerView: View) {
    ViewCompat.setAccessibilityDelegate(
        headerView,
        object : AccessibilityDelegateCompat() {
            override fun onRequestSendAccessibilityEvent(
                host: ViewGroup,
                child: View,
                event: AccessibilityEvent
            ): Boolean {
                if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    (this@attachHeaderAccessibility.layoutManager as? LinearLayoutManager)
                        ?.scrollToPosition(0)
                }
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }
    )
}

@SuppressLint("AccessibilityFocus")
internal fun RecyclerView.focusFirstMatching(
    poster: (() -> Unit) -> Unit = RecyclerPoster(this),
    isTitlePosition: (Int) -> Boolean
) {
    // Only applies while touch exploration is enabled
    if (!context.isTouchExplorationEnabled) return

    // The first post lets the adapter and layout settle before the item count is read. For
    // example, if isTitlePosition matches 2 and 5, the list scrolls to 2.
    poster {
        val count = adapter?.itemCount ?: 0
        if (count == 0) return@poster
        val target = (0 until count).firstOrNull { isTitlePosition(it) } ?: return@poster
        scrollToPosition(target)
        val action = FocusItemAction(this@focusFirstMatching, target)
        // The focus step is posted again so it runs after the scroll has laid out the target's
        // view holder.
        poster(action)
    }
}

internal fun RecyclerView.installAccessibilityDelegate() {
    setAccessibilityDelegateCompat(AccessibleRecyclerView(this@installAccessibilityDelegate))
}

/**
 * Runs each block later on the RecyclerView's message queue.
 */
private class RecyclerPoster(private val view: RecyclerView) : (() -> Unit) -> Unit {
    override fun invoke(block: () -> Unit) {
        view.post { block() }
    }
}

private class FocusItemAction(
    private val view: RecyclerView,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        // If no holder is laid out at the position yet, nothing is focused.
        val vh = view.findViewHolderForAdapterPosition(position) ?: return
        val v = vh.itemView
        v.requestFocus()
        v.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null)
        v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }
}
