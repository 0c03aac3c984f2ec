/*
 * Makes a LinearLayout describe itself to accessibility services as a one-column collection, so
 * screen readers can report how many items it holds.
 */
package io.didomi.sdk

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.LinearLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

fun LinearLayout.setAccessibilityCollection() {
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // The row count is read each time the node info is built, so children added later are
            // counted. The arguments are rows, one column and non-hierarchical.
            val collectionInfo = AccessibilityNodeInfo.CollectionInfo.obtain(
                this@setAccessibilityCollection.childCount,
                1,
                false
            )
            info.unwrap().collectionInfo = collectionInfo
        }
    })
}
