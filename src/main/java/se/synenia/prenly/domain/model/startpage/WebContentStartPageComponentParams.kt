/*
 * Holds what a web content component needs: its texts, item size, layout mode, where its items
 * come from, and a light and dark value for each colour.
 */
package se.synenia.prenly.domain.model.startpage

import se.synenia.prenly.domain.model.color.DualColor

/**
 * Parameters of the web content component, whose items come from the page at sourceUrl.
 */
data class WebContentStartPageComponentParams(
    val componentId: String,
    val header: String?,
    val description: String?,
    val layoutMode: LayoutMode,
    val size: CarouselSize,
    val sourceUrl: String?,
    val tabLinkText: String?,
    val backgroundColor: DualColor,
    val headerTextColor: DualColor,
    val descriptionTextColor: DualColor,
    val cellBackgroundColor: DualColor,
    val cellTextColor: DualColor,
    val imageBackgroundColor: DualColor,
    val tabLinkTextColor: DualColor
) {
    /**
     * How the component arranges its items; the names are the configured values.
     */
    enum class LayoutMode {
        INLINE, MULTILINE
    }
}
