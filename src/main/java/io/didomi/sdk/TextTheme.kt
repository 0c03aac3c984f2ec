/*
 * Text styling with a required text color and an optional background drawable and typeface.
 */
package io.didomi.sdk

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable

internal data class TextTheme(
    val background: GradientDrawable? = null,
    val textColor: Int,
    val typeface: Typeface? = null
)
