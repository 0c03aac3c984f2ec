/*
 * Maps button and switch widget kinds to their fully qualified Android class names.
 */
package io.didomi.sdk

import android.widget.Button
import android.widget.Switch

/**
 * Android widget class names.
 */
internal enum class AccessibilityWidgetType(val className: CharSequence) {
    BUTTON(Button::class.java.name),
    SWITCH(Switch::class.java.name);
}
