/*
 * Replaces a text range with a drawable. getSize reserves the drawable's right bound as width and
 * makes the line tall enough for its bottom bound. draw shifts the canvas so that the drawable's
 * bottom edge meets the chosen line.
 */
package io.didomi.sdk

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan

/**
 * Draws a drawable in place of text.
 *
 * The drawable is aligned to the bottom of the line with ALIGN_BOTTOM_CROP, otherwise to the baseline.
 */
internal class VerticalDrawableSpan(private val drawable: Drawable, private val verticalAlign: Int) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val size = drawable.bounds

        fm?.let {
            // A negative ascent of the drawable's height, with zero descent, places the whole
            // image above the baseline.
            fm.ascent = -size.bottom
            fm.descent = 0

            fm.top = fm.ascent
            fm.bottom = 0
        }

        return size.right
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val save = canvas.save()

        try {
            val bottomVal = if (verticalAlign == ALIGN_BOTTOM_CROP) {
                bottom
            } else {  // other alignments
                y
            }

            // For example, with bounds bottom 40 and baseline y 100, the drawable is drawn from 60
            // to 100. restoreToCount in finally undoes the translate even if drawing throws.
            val translate = (bottomVal - drawable.bounds.bottom).toFloat()
            canvas.translate(x, translate)
            drawable.draw(canvas)
        } finally {
            canvas.restoreToCount(save)
        }
    }

    companion object {
        const val ALIGN_BOTTOM_CROP = 0
    }
}
