/*
 * Holds the settings of one start-page carousel and builds them from a loosely typed map keyed by
 * snake_case names. fromMap reads the map into content text, light and dark color pairs, title id
 * lists and numeric limits, with defaults for absent keys. The built object then answers display
 * questions: sizeEnum turns the size string into a CarouselSize, and the two per-title checks
 * decide whether parts or inserts appear for a title id.
 */
package se.synenia.prenly.domain.model.startpage

import se.synenia.prenly.domain.model.color.DualColor

/**
 * Constructor defaults differ from what fromMap produces: here size defaults to "medium" and the
 * title sets to null, while fromMap can pass a null size and always passes non-null sets.
 */
data class CarouselStartPageComponentParams (
    val contentConfig : ContentConfig,
    val themeConfig: ThemeConfig = ThemeConfig(),
    val size: String? = "medium",
    val titles: List<Int> = emptyList(),
    val useUserPreferredTitle: Boolean = false,
    val showPartsForUserPreferredTitle: Boolean = false,
    val showInsertsForUserPreferredTitle: Boolean = false,
    @JvmField val startIndex: Int = 0,
    val issueLimit: Int = 0,
    val numberOfDays: Int = 0,
    val startDay: Int = 0,
    val issueFilters: List<IssueFilter>? = null,
    val showPartsForTitles: Set<Int>? = null,
    val showInsertsForTitles: Set<Int>? = null,
    val useFavoriteTitles: Boolean = false,
    val showPartsForFavoriteTitles: Boolean = false,
    val showInsertsForFavoriteTitles: Boolean = false,
    val countIssuesPerTitle: Boolean = false,
){
    companion object {
        /**
         * Returns null only when map is null. A non-null size argument wins over the map's "size"
         * key, so fromMap(m, "large") gives size "large" even when m["size"] is "small".
         */
        fun fromMap(map: Map<String, Any?>?, size: String? = null): CarouselStartPageComponentParams? {
            // Keys cast with `as String?` throw ClassCastException when present with a non-String
            // value. Keys cast with `as?` fall back to 0, false or empty on a missing or mistyped
            // value.
            return map?.let {
                // `as? List<Int>` only checks that the value is a List, because element types are
                // erased at runtime. issueLimit comes from the "limit" key, and issueFilters is
                // never set here, so it stays null.
                CarouselStartPageComponentParams(
                    contentConfig = ContentConfig(
                        header = it["header"] as String?,
                        description = it["description"] as String?,
                        cellHeader = it["issue_header"] as String?,
                        cellSubheader = it["issue_subheader"] as String?,
                        showIssueDownloadButton = it["show_issue_download_button"] as? Boolean ?: false,
                    ),
                    themeConfig = ThemeConfig(
                        backgroundColor = DualColor(
                            light = it["background_color"] as String?,
                            dark = it["background_color__dark"] as String?
                        ),
                        cellBackgroundColor = DualColor(
                            light = it["cell_background_color"] as String?,
                            dark = it["cell_background_color__dark"] as String?
                        ),
                        headerTextColor = DualColor(
                            light = it["header_text_color"] as String?,
                            dark = it["header_text_color__dark"] as String?
                        ),
                        descriptionTextColor = DualColor(
                            light = it["description_text_color"] as String?,
                            dark = it["description_text_color__dark"] as String?
                        ),
                        cellTextColor = DualColor(
                            light = it["cell_text_color"] as String?,
                            dark = it["cell_text_color__dark"] as String?
                        ),
                        cellHeaderTextColor = DualColor(
                            light = it["cell_header_text_color"] as String?,
                            dark = it["cell_header_text_color__dark"] as String?
                        ),
                        cellSubheaderTextColor = DualColor(
                            light = it["cell_subheader_text_color"] as String?,
                            dark = it["cell_subheader_text_color__dark"] as String?
                        )
                    ),
                    titles = (it["titles"] as? List<Int>) ?: emptyList(),
                    showPartsForTitles = (it["show_parts_for_titles"] as? List<Int>)?.toSet() ?: emptySet(),
                    showInsertsForTitles = (it["show_inserts_for_titles"] as? List<Int>)?.toSet() ?: emptySet(),
                    startIndex = (it["start_index"] as? Int) ?: 0,
                    numberOfDays = (it["number_of_days"] as? Int) ?: 0,
                    countIssuesPerTitle = (it["count_issues_per_title"] as? Boolean) ?: false,
                    issueLimit = (it["limit"] as? Int) ?: 0,
                    startDay = (it["start_day"] as? Int) ?: 0,
                    size = size ?: (it["size"] as String?),
                    showInsertsForUserPreferredTitle = (it["show_inserts_for_user_preferred_title"] as? Boolean)  ?: false,
                    showPartsForUserPreferredTitle = (it["show_parts_for_user_preferred_title"] as? Boolean)  ?: false,
                    useFavoriteTitles = (it["use_favorite_titles"] as? Boolean) ?: false,
                    showPartsForFavoriteTitles = (it["show_parts_for_favorite_titles"] as? Boolean) ?: false,
                    showInsertsForFavoriteTitles = (it["show_inserts_for_favorite_titles"] as? Boolean) ?: false,
                    useUserPreferredTitle = (it["use_user_preferred_title"] as? Boolean) ?: false
                )
            }
        }
    }

    /**
     * Any value other than the three known strings maps to xlarge, null included. So the
     * constructor default gives medium, but fromMap with no size argument and no "size" key gives
     * xlarge.
     */
    val sizeEnum: CarouselSize get() {
        return when (size) {
            "small" -> CarouselSize.small
            "medium" -> CarouselSize.medium
            "large" -> CarouselSize.large
            else -> CarouselSize.xlarge
        }
    }

    fun showInsertsForTitle(titleId: Int): Boolean {
        // Either flag returns true for any titleId, without checking useUserPreferredTitle or
        // useFavoriteTitles. For example, showInsertsForFavoriteTitles = true returns true for
        // title 5 even when showInsertsForTitles is empty.
        if (showInsertsForUserPreferredTitle || showInsertsForFavoriteTitles) {
            return true
        }
        // Otherwise the result is true only when titleId is listed in the set.
        return showInsertsForTitles?.contains(titleId) ?: false
    }

    fun showPartsForTitle(titleId: Int): Boolean {
        // Either flag turns parts on for every titleId. A null set counts as "no titles". fromMap
        // stores an empty set when the key is absent.
        if (showPartsForUserPreferredTitle || showPartsForFavoriteTitles) {
            return true
        }
        return showPartsForTitles?.contains(titleId) ?: false
    }
}
