package io.didomi.sdk

import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.widget.TextView
import kotlin.math.roundToInt

/**
 * Index of the next newline at or after start, else the text length; a newline at index 0 also
 * counts as none. For "1. a\n2. b" with start 0 it gives 4.
 */
internal fun CharSequence.endOfLine(start: Int): Int {
    val lineBreakIndex = this.indexOf("\n", start)
    return if (lineBreakIndex > 0) lineBreakIndex else this.length
}

/**
 * For index 2 this searches "2. "; searching "1. " also matches inside "11. ".
 */
internal fun CharSequence.indexOfNumberedItem(index: Int, start: Int = 0): Int {
    return this.indexOf("$index. ", start)
}

/**
 * Hanging indents: the first line of each span keeps margin 0 and wrapped lines get the offset.
 * With textSize 40, item 1, items 2–9, items 10 on and bullets get 80, 104, 132 and 64 px.
 */
internal fun Spanned.withListMargins(textSize: Float): Spannable {
    val spannable = SpannableString.valueOf(this)

    // The line content offset for the first item
    val standardLineContentOffset = 2 * textSize
    // The line content offset for items 2 to 9
    val largeLineContentOffset = 2.6 * textSize
    // The line content offset for items from 10 on
    val extraLargeLineContentOffset = 3.3 * textSize

    // Check if we have a list
    val indexOfDeclarations1 = spannable.indexOfNumberedItem(1)
    if (indexOfDeclarations1 >= 0) {
        val endOfLine = spannable.endOfLine(indexOfDeclarations1)

        // Add a margin to the start of the line of item 1
        spannable.setSpan(
            LeadingMarginSpan.Standard(0, standardLineContentOffset.toInt()),
            indexOfDeclarations1,
            endOfLine,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        // Add a margin to the start of the lines from item 2 to the last one
        val indexOfDeclarations2 = spannable.indexOfNumberedItem(2)
        if (indexOfDeclarations2 >= 0) {
            // Find the number of the last item of the list
            var currentNumber = 2
            // Counts up from 2 until a number has no "N. " match; with items 2, 3 and 5 it stops
            // at 4, so item 3 is taken as last. A match at index 0 also ends the scan.
            do {
                val indexOfCurrentItem = spannable.indexOfNumberedItem(currentNumber)
                if (indexOfCurrentItem <= 0) {
                    break
                }
                currentNumber += 1
            } while (true)

            // Get the start index of the item (currentNumber - 1)
            val indexOfLastLine = spannable.indexOfNumberedItem(currentNumber - 1)

            // Searching from item 2 keeps a "10. " placed before item 2 from counting.
            if (spannable.indexOfNumberedItem(10, indexOfDeclarations2) < 0) {
                // There is no item 10 in this list
                spannable.setSpan(
                    LeadingMarginSpan.Standard(0, largeLineContentOffset.toInt()),
                    indexOfDeclarations2,
                    spannable.endOfLine(indexOfLastLine),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            } else {
                // There is an item 10 in this list: a bigger margin starts at its line
                val indexOfDeclarations10 = spannable.indexOfNumberedItem(10, indexOfDeclarations2)

                // This span ends where item 10 starts, so each line gets only one of the two
                // margins.
                spannable.setSpan(
                    LeadingMarginSpan.Standard(0, largeLineContentOffset.toInt()), // Margin for items below 10
                    indexOfDeclarations2,
                    indexOfDeclarations10,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )

                spannable.setSpan(
                    LeadingMarginSpan.Standard(0, extraLargeLineContentOffset.toInt()), // Margin for item 10 and more
                    indexOfDeclarations10,
                    maxOf(spannable.endOfLine(indexOfLastLine), spannable.endOfLine(indexOfDeclarations10)),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }
    }

    // Bullet list
    val macro = "\u2022 "
    // One span covers everything from the first bullet to the end of the last bullet's line,
    // including lines between them.
    val indexOfMacroBullet = spannable.indexOf(macro)
    if (indexOfMacroBullet >= 0) {
        // The margin spans from the first bullet to the end of the line of the last bullet
        val indexOfLastMacroBullet = spannable.lastIndexOf(macro)
        val endOfMacroBulletLine = spannable.endOfLine(indexOfLastMacroBullet)
        spannable.setSpan(
            LeadingMarginSpan.Standard(0, (textSize * 1.6).toInt()),
            indexOfMacroBullet,
            endOfMacroBulletLine,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
    }

    return spannable
}

/**
 * Each "[§]" marker stays in the text and is covered by a span that draws the external-link icon
 * instead.
 */
internal fun Spanned.withExternalLinkIcons(
    container: TextView,
    iconColors: ColorStateList
): Spannable {
    val spannable = SpannableString.valueOf(this)

    var linkIdentifierIndex = spannable.indexOf("[§]")
    if (linkIdentifierIndex >= 0) {
        // When no drawable is returned, nothing is replaced and the markers show as plain text.
        val icon = container.resources.getDrawable(
            R.drawable.didomi_ic_external_link,
            null
        )

        // Resize the icon to fit the size of the text and make sure that the
        // icon keeps the same aspect ratio
        icon?.let { iconDrawable ->
            val iconHeight = iconDrawable.intrinsicHeight
            // A height of 0 or less leaves the bounds untouched and avoids dividing by zero.
            if (iconHeight > 0) {
                // Icon height is 88% of the text size and width keeps the ratio: a 24×24 drawable
                // with textSize 50 gets 44×44.
                val targetHeight = container.textSize * 0.8800000000000001
                iconDrawable.setBounds(
                    0,
                    0,
                    (iconDrawable.intrinsicWidth * targetHeight / iconHeight).roundToInt(),
                    targetHeight.roundToInt()
                )
            }

            // Apply theme color
            iconDrawable.setTintList(iconColors)

            // Replace all occurrences of [§] with the icon
            while (linkIdentifierIndex >= 0) {
                // Every span shares this one drawable, so its bounds and tint apply to all
                // markers.
                spannable.setSpan(
                    VerticalDrawableSpan(iconDrawable, 1),
                    linkIdentifierIndex,
                    linkIdentifierIndex + 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The search resumes after the three-character marker so the same occurrence is
                // not matched again.
                linkIdentifierIndex = spannable.indexOf("[§]", linkIdentifierIndex + 3)
            }
        }
    }
    return spannable
}
