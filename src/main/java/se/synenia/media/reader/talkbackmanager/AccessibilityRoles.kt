package se.synenia.media.reader.talkbackmanager

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import se.synenia.media.reader.R

/** Announces the view as a heading whose role the screen reader reads as a subheading. */
fun View.applySubheadingRole() {
    ViewCompat.setAccessibilityHeading(this, true)
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.roleDescription = host.context.getString(R.string.archive_subheading_role)
        }
    })
}

/** Drops a role set by [applySubheadingRole]. */
fun View.clearRole() {
    ViewCompat.setAccessibilityDelegate(this, null)
}
