/*
 * Lets a dialog fragment obtain the SDK's screen component, dismissing itself and returning null
 * when the SDK instance is not ready.
 */
package io.didomi.sdk

import androidx.fragment.app.DialogFragment

internal fun DialogFragment.getComponentOrDismiss(): ScreenComponent? {
    val instance = Didomi.getInstance()
    return if (instance.isReady) {
        instance.component
    } else {
        dismiss()
        null
    }
}
