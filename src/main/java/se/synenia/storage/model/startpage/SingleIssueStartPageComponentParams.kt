/*
 * Carries the settings of one start-page component: an optional issue id, a list of integer
 * titles, header texts, light and dark colour strings, and a flag for showing the issue download
 * button, all read through kotlinx.serialization.
 */
package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so any key may be absent: titles becomes empty, strings become null,
 * and the button flag becomes false. Keys without a dark_ prefix, such as background_color, fill
 * the light colour fields.
 */
@Serializable
data class SingleIssueStartPageComponentParams(
    val titles: List<Int> = listOf(),
    @SerialName("issue_id") val issueId: String? = null,

    val header: String? = null,
    @SerialName("subheader") val subHeader: String? = null,
    val description: String? = null,
    @SerialName("background_color") val lightBackgroundColor: String? = null,
    @SerialName("dark_background_color") val darkBackgroundColor: String? = null,
    @SerialName("header_text_color") val lightHeaderTextColor: String? = null,
    @SerialName("dark_header_text_color") val darkHeaderTextColor: String? = null,
    @SerialName("subheader_text_color") val lightSubheaderTextColor: String? = null,
    @SerialName("dark_subheader_text_color") val darkSubheaderTextColor: String? = null,
    @SerialName("body_text_color") val lightBodyTextColor: String? = null,
    @SerialName("dark_body_text_color") val darkBodyTextColor: String? = null,
    @SerialName("button_color") val lightButtonColor: String? = null,
    @SerialName("dark_button_color") val darkButtonColor: String? = null,

    @SerialName("show_issue_download_button") val showIssueDownloadButton: Boolean = false,
)
