/*
 * Makes screen readers announce a view as a button by reporting Button's class name on its
 * accessibility node.
 */
@file:JvmName("ButtonRole")

package se.synenia.media.reader.talkbackmanager

import android.view.View
import android.widget.Button
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/** Has the screen reader announce the view as a button. */
fun applyButtonRole(view: View) {
    // Setting the delegate replaces any delegate already on the view, such as the subheading one.
    ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.className = Button::class.java.name
        }
    })
}

/**
 * Renamed for the JVM because this function and the one above would otherwise both compile to
 * applyButtonRole(View).
 */
@JvmName("applyButtonRoleTo")
fun View.applyButtonRole() = applyButtonRole(this)
