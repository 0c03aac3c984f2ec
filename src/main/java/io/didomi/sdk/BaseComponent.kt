package io.didomi.sdk

import io.didomi.sdk.view.mobile.DidomiToggle

/** A list row with a toggle: its state and what accessibility services say about it. */
internal interface BaseComponent : ListItem {
    var state: DidomiToggle.State
    val accessibilityStateActionDescription: List<String>
    val accessibilityStateDescription: List<String>
    var accessibilityAnnounceState: Boolean
}
