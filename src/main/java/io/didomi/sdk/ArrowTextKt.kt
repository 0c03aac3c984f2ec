package io.didomi.sdk

import android.text.SpannableString
import android.text.style.UnderlineSpan

/**
 * Returns the text before the arrow character '→', trimmed.
 * The whole trimmed text is returned if no arrow is found.
 */
internal fun String.stripArrow() = this.substringBefore("→", this).trim()

/**
 * Returns a Spannable of the trimmed text, ending with the arrow character '→'.
 *
 * @return a Spannable instance
 */
internal fun String.toArrowSpannable(): SpannableString {
    // Worked example: "Learn more " becomes "Learn more →". Empty input becomes " →", and the
    // final trim turns it into "→".
    var sourceText = this.trim()

    // Append the arrow only if the text does not already end with it
    if (sourceText.endsWith("→").not()) {
        sourceText += " →"
    }

    return SpannableString(sourceText.trim())
}

/**
 * @param arrowOffsetValue value set for arrow horizontal offset
 * @return new Span containing arrow horizontally offset. The Span has no offset if the arrow is
 * not found in the string
 */
internal fun String.toOffsetArrowSpannable(arrowOffsetValue: Int = 5): SpannableString {
    val source = SpannableString(this)

    // This is the index of the character before the arrow, which is normally the space. For "Next
    // →" it is 4, so the span covers " →" (indices 4 to 6). A missing arrow gives -2.
    val indexOfArrow = this.indexOf("→") - 1

    // An arrow at index 0 or 1 also fails this check, so no offset span is added in those cases.
    if (indexOfArrow > 0) {
        source.setSpan(
            OffsetSpan(arrowOffsetValue),
            indexOfArrow,
            source.length,
            android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    return source
}

/**
 * Adds an underline format to the receiver string, but aligns the underline so it doesn't cover
 * the arrow character '→'.
 *
 * @param arrowOffsetValue value set for arrow horizontal offset
 */
internal fun SpannableString.applyArrowUnderline(
    arrowOffsetValue: Int = 5
) = this.apply {
    val indexOfArrow = this.indexOf("→") - 1

    // The underline ends just before the character preceding the arrow, leaving " →" without an
    // underline and offset instead.
    if (indexOfArrow > 0) {
        setSpan(
            UnderlineSpan(),
            0,
            indexOfArrow,
            android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        setSpan(
            OffsetSpan(arrowOffsetValue),
            indexOfArrow,
            this.length,
            android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    } else {
        // Without an arrow at index 2 or later, the whole text is underlined and no offset span is
        // added.
        setSpan(
            UnderlineSpan(),
            0,
            this.length,
            android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}
