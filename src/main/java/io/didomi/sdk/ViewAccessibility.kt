package io.didomi.sdk

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageButton
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import io.didomi.sdk.view.mobile.DidomiToggle

/**
 * Apply accessibility properties to a view using Accessibility data class
 */
internal fun View.applyAccessibility(accessibility: Accessibility) {
    applyAccessibilityState(
        label = accessibility.label,
        actionDescription = accessibility.actionDescription,
        stateDescription = accessibility.stateDescription,
        announceState = accessibility.announceState,
        announceStateLabel = accessibility.announceStateLabel,
        actionId = accessibility.actionId,
        collectionItemPosition = accessibility.collectionItemPosition,
        customClassName = accessibility.customClassName
    )
}

/**
 * Updates the accessibility state of a toggle.
 * - On API 30+: Applies the state without announcing it, then announces the state once the view is updated
 * - Below API 30: Forces manual announcement since stateDescription is not supported
 *
 * @param accessibility The accessibility data to apply
 */
internal fun View.updateAccessibilityState(accessibility: Accessibility) {
    // Either branch announces only when stateDescription is non-blank and label or
    // actionDescription is non-blank, because applyAccessibilityState returns early otherwise.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // API 30+: apply without the announceState property
        val accessibilityData = accessibility.copy(announceState = false)
        applyAccessibility(accessibilityData)

        // Announce the new state once the view has been updated
        post {
            // This passes a null label, so the announcement carries the state text only.
            announceForAccessibility(null, accessibility.stateDescription)
        }
    } else {
        // Below API 30: Force manual announcement since stateDescription is ignored.
        // We rely on announceState = true in the Accessibility object to trigger
        // the announcement in applyAccessibilityState.
        val accessibilityData = accessibility.copy(announceState = true)
        applyAccessibility(accessibilityData)
    }
}

/**
 * Removes the collection item info exposed to accessibility services
 */
fun View.resetAccessibilityDelegate() {
    // This replaces any delegate set earlier, including one from applyAccessibilityState, so its
    // custom action and className are lost too.
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.setCollectionItemInfo(null)
        }
    })
}

/**
 * Removes long click action completely
 */
fun View.removeLongClickAction() {
    // This replaces any earlier delegate. Clickable is also cleared, so the node is not exposed as
    // clickable at all.
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)

            // Remove long click action
            info.removeAction(AccessibilityActionCompat.ACTION_LONG_CLICK)
            info.isClickable = false
            info.isLongClickable = false
        }
    })
}

fun View.sendFocusOnAction() {
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun performAccessibilityAction(
            host: View,
            action: Int,
            args: Bundle?
        ): Boolean {
            // The focused event is sent before default handling runs, and the result still comes
            // from super.
            if (action == AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS) {
                // Notify that the view gained accessibility focus
                host.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            }
            return super.performAccessibilityAction(host, action, args)
        }
    })

}

/**
 * Applies consistent accessibility properties to a view that are common across its lifecycle.
 * This method consolidates all accessibility setup logic and provides a single place
 * to modify accessibility behavior.
 *
 * @param label The accessibility label (content description)
 * @param actionDescription Description of the action the view performs (e.g., "double tap to toggle"). Can be null if no action description is needed
 * @param stateDescription The state description for the subject (e.g., "enabled", "disabled"). Can be null if no state is needed
 * @param announceState Whether to announce the state change (default: false)
 * @param announceStateLabel Label to use for announcement when label is null
 * @param actionId Id of the action described by actionDescription
 * @param collectionItemPosition The position in collection (for both rows and columns) (null to hide)
 * @param customClassName Widget type exposed to accessibility services
 */
internal fun View.applyAccessibilityState(
    label: String? = null,
    actionDescription: String? = null,
    stateDescription: String? = null,
    announceState: Boolean = false,
    announceStateLabel: String? = null,
    actionId: Int = AccessibilityNodeInfo.ACTION_CLICK,
    collectionItemPosition: Int? = null, // for both rows and columns
    customClassName: AccessibilityWidgetType? = null
) {
    // Early return if both label and actionDescription are null/empty
    if ((label.isNullOrBlank() && actionDescription.isNullOrBlank())) {
        // Nothing is changed here: the old delegate and descriptions stay, and no state is
        // announced.
        return
    }

    // Apply state description and content description
    // Condition applies if stateDescription is explicitly provided.
    val shouldApplyState = !stateDescription.isNullOrBlank()

    // contentText becomes the event text in the delegate below. A null value leaves the event text
    // untouched.
    val contentText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // API 30+: Use stateDescription for state announcement
        if (stateDescription != null) {
            this.stateDescription = stateDescription
        }
        // On API 30+, keep the raw label (without appending state)
        if (label != null) {
            this.contentDescription = label
        }
        // Update label for content description matching
        label
    } else if (this is ImageButton || shouldApplyState || !actionDescription.isNullOrBlank()) {
        // Below API 30: the state is merged into the content description manually.
        val text = when {
            // For example, label "Analytics" with state "On" gives "Analytics, On".
            label != null && stateDescription != null -> "$label, $stateDescription"
            label != null -> label
            else -> stateDescription
        }
        // Except for DidomiToggle and switch widgets
        if (text != null && this !is DidomiToggle && customClassName != AccessibilityWidgetType.SWITCH) {
            // Toggles and switches keep their own contentDescription, but the merged text still
            // replaces their event text.
            this.contentDescription = text
        }
        text
    } else {
        null
    }

    // Set accessibility delegate to manage content description, actions and custom views
    ViewCompat.setAccessibilityDelegate(
        this,
        object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityEvent(
                host: View,
                event: AccessibilityEvent
            ) {
                super.onInitializeAccessibilityEvent(host, event)
                // Replace the event text with the content text, except for image buttons
                if (contentText != null && !contentText.isBlank() && this@applyAccessibilityState !is ImageButton) {
                    // The text is cleared first so the event speaks only contentText, not the
                    // view's default text.
                    event.text.clear()
                    event.text.add(contentText)
                }
            }

            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)

                if (customClassName != null) {
                    // Accessibility services read this to present the view as the given widget
                    // type.
                    info.className = customClassName.className
                }

                // Add custom action description if provided
                if (!actionDescription.isNullOrBlank()) {
                    info.addAction(
                        AccessibilityActionCompat(
                            actionId,
                            actionDescription
                        )
                    )
                }

                if (collectionItemPosition != null) {
                    // The position becomes the row index. Column is 0, spans are 1, and the item
                    // is not a heading.
                    val collectionItemInfo =
                        AccessibilityNodeInfo.CollectionItemInfo.obtain(
                            collectionItemPosition,
                            1,
                            0,
                            1,
                            false
                        )
                    // The framework CollectionItemInfo goes on the unwrapped node, because the
                    // compat setter takes the compat wrapper type.
                    info.unwrap().setCollectionItemInfo(collectionItemInfo)
                } else {
                    // Without a position, the node reports no collection membership.
                    info.setCollectionItemInfo(null)
                }
            }
        }
    )

    // Announce the state change if requested
    if (announceState && shouldApplyState) {
        // Posting lets the view apply the new state first. The label falls back to
        // announceStateLabel.
        post {
            announceForAccessibility(
                label ?: announceStateLabel,
                stateDescription
            )
        }
    }
}

/**
 * Announces a state label for accessibility when needed.
 * This is different from stateDescription which TalkBack doesn't read reliably.
 */
fun View.announceForAccessibility(label: String?, description: String?) {
    // From API 31 the label is left out and only the description is announced.
    val announcementLabel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // API 31+, TalkBack supports stateDescription more reliably
        null
    } else {
        // Below API 31: Include label in announcement manually.
        label
    }

    // getting accessibility manager from the context
    val accessibilityManager = getAccessibilityManager(context)

    // Only announce if touch exploration (TalkBack) is active
    if (accessibilityManager.isTouchExplorationEnabled) {
        // Post to main thread to ensure announcement works
        Handler(Looper.getMainLooper()).post {
            val event = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The public constructor exists from API 30. Older levels use the pooled obtain().
                AccessibilityEvent()
            } else {
                // Use the default AccessibilityEvent
                AccessibilityEvent.obtain()
            }

            event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            // This is the view's runtime class name.
            event.className = javaClass.name
            event.packageName = context.packageName

            // Set announcement content
            val eventText = event.text
            // A null label or description is skipped. If both are null, the event is sent with no
            // text.
            if (announcementLabel != null) {
                eventText.add(announcementLabel)
            }
            if (description != null) {
                eventText.add(description)
            }

            accessibilityManager.sendAccessibilityEvent(event)
        }
    }
}

@SuppressLint("AccessibilityFocus")
fun View.requestAccessibilityFocus(
    poster: (() -> Unit) -> Unit = { post(it) }
) {
    // Request accessibility focus if touch exploration is enabled
    if (!isTouchExplorationEnabled2(context)) return
    // poster defaults to View.post, and callers may pass another scheduler. Nothing runs without
    // touch exploration.
    poster {
        requestFocus()
        // Input focus is requested before accessibility focus, then a focused event follows.
        performAccessibilityAction(
            AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,
            null
        )
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }
}
