package io.didomi.sdk

import android.widget.TextView

/** Applies a button theme (background, text colour and typeface) to a button. */
internal object ButtonStyler {
    fun style(button: TextView, theme: TextTheme) = button.applyTheme(theme)

    fun applyStyle(button: TextView, theme: TextTheme) = button.applyTheme(theme)

    fun applyTheme(button: TextView, theme: TextTheme) = button.applyTheme(theme)
}
