package se.synenia.prenly.domain.model.startpage

import se.synenia.prenly.domain.model.color.DualColor

/**
 * Parameters of the text component; header and body are HTML.
 */
data class TextStartPageComponentParams(
    val header: String?,
    val body: String?,
    val alignment: TextAlignment,
    val backgroundColor: DualColor,
    val headerTextColor: DualColor,
    val bodyTextColor: DualColor,
    val linkTextColor: DualColor
) {
    enum class TextAlignment {
        LEFT, CENTER, RIGHT
    }
}
