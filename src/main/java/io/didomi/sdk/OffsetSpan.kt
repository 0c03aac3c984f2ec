/*
 * Shifts the baseline of the spanned text by half the text's height plus a fixed pixel offset, for
 * both drawing and measuring.
 */
package io.didomi.sdk

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

internal open class OffsetSpan(private val offset: Int) : MetricAffectingSpan() {
    private fun computeBaselineShift(textPaint: TextPaint): Int {
        val textHeight = textPaint.descent() + textPaint.ascent()
        // With ascent -28 and descent 7, the sum is -21 and half of it truncates to -10, so the
        // result is -10 plus the offset.
        return (textHeight / 2).toInt() + offset
    }

    override fun updateDrawState(textPaint: TextPaint?) {
        textPaint?.apply {
            val baselineShift = computeBaselineShift(this)
            // The shift is added to any shift already on the paint, so nested spans stack their
            // shifts.
            this.baselineShift += baselineShift
        }
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.apply {
            val baselineShift = computeBaselineShift(this)
            this.baselineShift += baselineShift
        }
    }
}
