/*
 * Justifies multiline TextView text by widening the spaces on each line. justifyOnLayout waits for
 * the first layout. It then calls buildJustifyParams, which records the lines to stretch with
 * their absolute space positions and bold counts, and builds a shrunk text with the spaces removed
 * from those lines. The shrunk text is shown first. A posted JustifyRunnable then calls
 * justifyText, which reads the width of each shrunk line and restores the original content. In
 * that content, inner spaces become transparent spans of a computed width, and each line's last
 * recorded space becomes a newline.
 */
package io.didomi.sdk

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import java.util.regex.Pattern
import kotlin.math.floor
import kotlin.math.max

internal fun TextView.justifyText(parameters: JustificationParameters) {
    var content = SpannableStringBuilder(parameters.originalContent)
    // With a customized font family, three pixels are taken off the available width.
    val availableWidth: Int = if (parameters.isFontFamilyCustomized) getContentWidth() - 3 else getContentWidth()

    parameters.lineInfoList.forEach { lineInfo ->
        val spaceWidth = max(1, floor((availableWidth - (layout.getLineWidth(lineInfo.lineIndex) + lineInfo.boldCharactersCount)) / (lineInfo.spaceIndexes.size - 1)).toInt())
        val emptyDrawable = ColorDrawable(Color.TRANSPARENT)
        emptyDrawable.setBounds(0, 0, spaceWidth, 1)

        lineInfo.spaceIndexes.forEachIndexed { index, i ->
            if (index == lineInfo.spaceIndexes.lastIndex) {
                // Replacing one character with one character keeps the recorded indexes of later
                // lines valid.
                content = content.replace(i, i + 1, "\n") // Replace the space to show correctly the line
            } else {
                // The ALIGN_CENTER constant for ImageSpan exists only from API 29 (Q).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    @Suppress("RedundantSuppression", "DEPRECATED")
                    content.setSpan(
                        ImageSpan(emptyDrawable, ImageSpan.ALIGN_CENTER),
                        i,
                        i + 1,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                } else {
                    @Suppress("RedundantSuppression", "DEPRECATED")
                    content.setSpan(
                        ImageSpan(emptyDrawable),
                        i,
                        i + 1,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            }
        }
    }

    // Assigning the text replaces the shrunk content shown until now.
    text = content
}

internal fun TextView.justifyOnLayout(isFontFamilyCustomized: Boolean) {
    // Justify only after being measured
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // The listener removes itself first, so justification runs on the first layout only.
            view.removeOnLayoutChangeListener(this)
            // If there is nothing to justify, the text is left unchanged.
            val parameters = buildJustifyParams(isFontFamilyCustomized) ?: return

            // For now, just set the content. After that, justify the text.
            text = parameters.shrunkContent

            // Delay justifying until the content is shown.
            post(JustifyRunnable(this@justifyOnLayout, parameters))
        }
    })
}

internal fun TextView.buildJustifyParams(isFontFamilyCustomized: Boolean): JustificationParameters? {
    // Blank or single-line text gets no justification.
    if (text.isNullOrBlank() || lineCount == 1) return null

    val contentWidth = getContentWidth()

    val lineInfoList = mutableListOf<JustificationParameters.LineInfo>()
    var shrunkContent = ""

    // Only Spanned text is justified. A plain String text makes this return null.
    val spannableText = text as? Spanned ?: return null
    for (lineIndex in 0 until lineCount) {
        val lineWidth = layout.getLineWidth(lineIndex)
        val startIndex = layout.getLineStart(lineIndex)
        val endIndex = layout.getLineEnd(lineIndex)
        val lineText = spannableText.subSequence(startIndex, endIndex)
        // A line is stretched only if it is not the last line, does not end in a hard break, is
        // not a bullet line and is narrower than the content width.
        if (lineIndex < lineCount - 1 && !lineText.endsWith("\n") && !lineText.isBulletLine() && lineWidth < contentWidth) {
            val whitespaceList = mutableListOf<Int>()
            var whitespaceIndex = lineText.indexOf(" ")
            while (whitespaceIndex >= 0) {
                whitespaceList.add(startIndex + whitespaceIndex)
                // Indexes are stored relative to the whole text so that justifyText can place
                // spans in the full content.
                whitespaceIndex = lineText.indexOf(" ", startIndex = whitespaceIndex + 1)
            }

            // For a bold span running past this line, getSpanEnd and getSpanStart may lie outside
            // the line.
            val boldCharactersCount = if (lineText is Spannable) {
                // Calculate the number of bold characters in this line, as they will be part of the total line width
                lineText.getSpans(0, lineText.length, StyleSpan::class.java)
                    .filter { it.style == Typeface.BOLD }
                    .sumOf { lineText.getSpanEnd(it) - lineText.getSpanStart(it) }

            } else 0

            lineInfoList.add(JustificationParameters.LineInfo(lineIndex, whitespaceList, boldCharactersCount))

            // For example, "Read our policy " becomes "Readourpolicy\n".
            shrunkContent += lineText.trim().split(Regex("\\s+")).joinToString("", postfix = "\n")
        } else {
            shrunkContent += "${lineText.trim()}\n"
        }
    }

    // With no line to stretch, null is returned and the text is left as it is.
    return if (lineInfoList.isEmpty()) null else JustificationParameters(lineInfoList, spannableText, shrunkContent, isFontFamilyCustomized)
}

/**
 * This is the measured width minus horizontal padding, and it is 0 before the view is measured.
 */
internal fun TextView.getContentWidth() = measuredWidth - paddingEnd - paddingStart

internal fun CharSequence.isBulletLine(): Boolean {
    // For example, "• item" and "2. item" match, but "•item" does not because a whitespace
    // character must follow the marker.
    return Pattern.compile("^(•|\\d+\\.)\\s.+").matcher(this).matches()
}
