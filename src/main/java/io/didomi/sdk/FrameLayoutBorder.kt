package io.didomi.sdk

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout
import androidx.annotation.ColorInt

/**
 * Sets a stroke border on a FrameLayout
 *
 * @param borderColor The color of the border to show around
 *        this FrameLayout
 */
internal fun FrameLayout.setRoundedBorder(@ColorInt borderColor: Int) {
    val background = GradientDrawable()

    // Border
    val density = resources.displayMetrics.density
    // 5dp corners are converted to pixels; at density 2.0 this gives 10px.
    val corners = 5 * density
    // toInt truncates, so at density 1.5 the stroke is 1px.
    val borderWidth = (1 * density).toInt()

    background.cornerRadius = corners
    // A transparent fill leaves only the stroke visible over the content.
    background.setColor(Color.TRANSPARENT)
    background.setStroke(borderWidth, borderColor)

    // Apply
    this.background = background
}
