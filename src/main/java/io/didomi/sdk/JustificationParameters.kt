/*
 * Carries the original styled text, a shrunk plain copy, a font-customization flag, and for each
 * line its index, space positions and bold character count.
 */
package io.didomi.sdk

import android.text.Spanned

internal data class JustificationParameters(
    val lineInfoList: List<LineInfo>,
    val originalContent: Spanned,
    val shrunkContent: String,
    val isFontFamilyCustomized: Boolean
) {
    data class LineInfo(val lineIndex: Int, val spaceIndexes: List<Int>, val boldCharactersCount: Int)
}
