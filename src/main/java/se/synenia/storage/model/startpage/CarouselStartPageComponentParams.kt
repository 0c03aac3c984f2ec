package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Stored carousel settings, shared by carousel, historical, selected-issues and empty parts.
 * size stays the raw string. Dark-theme colours add a "dark_" prefix to the key.
 */
@Serializable
data class CarouselStartPageComponentParams(
    val header: String? = null,
    val description: String? = null,
    @SerialName("issue_header") val cellHeader: String? = null,
    @SerialName("issue_subheader") val cellSubheader: String? = null,
    val titles: List<Int> = emptyList(),
    @SerialName("use_user_preferred_title") val useUserPreferredTitle: Boolean = false,
    @SerialName("show_parts_for_user_preferred_title") val showPartsForUserPreferredTitle: Boolean = false,
    @SerialName("show_inserts_for_user_preferred_title") val showInsertsForUserPreferredTitle: Boolean = false,
    @SerialName("start_index") val startIndex: Int = 0,
    @SerialName("limit") val issueLimit: Int = 0,
    @SerialName("number_of_days") val numberOfDays: Int = 0,
    @SerialName("start_day") val startDay: Int = 0,
    @SerialName("issues") val issueFilters: List<IssueFilter>? = null,
    @SerialName("background_color") val lightBackgroundColor: String? = null,
    @SerialName("dark_background_color") val darkBackgroundColor: String? = null,
    @SerialName("cell_background_color") val lightCellBackgroundColor: String? = null,
    @SerialName("dark_cell_background_color") val darkCellBackgroundColor: String? = null,
    @SerialName("header_text_color") val lightHeaderTextColor: String? = null,
    @SerialName("dark_header_text_color") val darkHeaderTextColor: String? = null,
    @SerialName("description_text_color") val lightDescriptionTextColor: String? = null,
    @SerialName("dark_description_text_color") val darkDescriptionTextColor: String? = null,
    @SerialName("cell_text_color") val lightCellTextColor: String? = null,
    @SerialName("dark_cell_text_color") val darkCellTextColor: String? = null,
    @SerialName("cell_header_text_color") val lightCellHeaderTextColor: String? = null,
    @SerialName("dark_cell_header_text_color") val darkCellHeaderTextColor: String? = null,
    @SerialName("cell_subheader_text_color") val lightCellSubheaderTextColor: String? = null,
    @SerialName("dark_cell_subheader_text_color") val darkCellSubheaderTextColor: String? = null,
    val size: String? = null,
    @SerialName("show_parts_for_titles") val showPartsForTitles: Set<Int>? = null,
    @SerialName("show_inserts_for_titles") val showInsertsForTitles: Set<Int>? = null,
    @SerialName("use_favorite_titles") val useFavoriteTitles: Boolean = false,
    @SerialName("show_parts_for_favorite_titles") val showPartsForFavoriteTitles: Boolean = false,
    @SerialName("show_inserts_for_favorite_titles") val showInsertsForFavoriteTitles: Boolean = false,
    @SerialName("show_issue_download_button") val showIssueDownloadButton: Boolean = false,
    @SerialName("count_issues_per_title") val countIssuesPerTitle: Boolean = false,
)
