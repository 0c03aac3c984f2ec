/*
 * Holds the accessibility metadata for a view: label, descriptions, state-announcement settings
 * and an action id that defaults to a click action.
 */
package io.didomi.sdk

import android.view.accessibility.AccessibilityNodeInfo

internal data class Accessibility(
    val label: String? = null,
    val actionDescription: String? = null,
    val stateDescription: String? = null,
    var announceState: Boolean = false,
    var announceStateLabel: String? = null,
    val actionId: Int = AccessibilityNodeInfo.ACTION_CLICK,
    val collectionItemPosition: Int? = null,
    val customClassName: AccessibilityWidgetType? = null
)
