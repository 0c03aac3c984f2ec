/*
 * Holds the settings for a latest-issue display as decoded with kotlinx.serialization: header
 * texts, integer titles, an issue id, a logotype, light and dark color strings for background,
 * description, primary and secondary text and the button, plus button text and a flag for a
 * download button. Every field has a default, so absent keys decode to null, an empty list or
 * false.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each unprefixed color key fills the light property, and its "dark_" twin fills the dark one. For
 * example, an object holding only "issue_id": "42" gives issueId "42", empty titles and
 * showIssueDownloadButton false.
 */
@Serializable
data class LatestIssueParams(
    val header: String? = null,
    val subheader: String? = null,
    val description: String? = null,
    val titles: List<Int> = emptyList(),
    @SerialName("issue_id")
    val issueId: String? = null,
    val logotype: String? = null,
    @SerialName("background_color")
    val lightBackgroundColor: String? = null,
    @SerialName("dark_background_color")
    val darkBackgroundColor: String? = null,
    @SerialName("description_background_color")
    val lightDescriptionBackgroundColor: String? = null,
    @SerialName("dark_description_background_color")
    val darkDescriptionBackgroundColor: String? = null,
    @SerialName("primary_text_color")
    val lightPrimaryTextColor: String? = null,
    @SerialName("dark_primary_text_color")
    val darkPrimaryTextColor: String? = null,
    @SerialName("secondary_text_color")
    val lightSecondaryTextColor: String? = null,
    @SerialName("dark_secondary_text_color")
    val darkSecondaryTextColor: String? = null,
    @SerialName("button_background_color")
    val lightButtonBackgroundColor: String? = null,
    @SerialName("dark_button_background_color")
    val darkButtonBackgroundColor: String? = null,
    @SerialName("button_text_color")
    val lightButtonTextColor: String? = null,
    @SerialName("dark_button_text_color")
    val darkButtonTextColor: String? = null,
    @SerialName("button_text")
    val buttonText: String? = null,
    @SerialName("show_issue_download_button")
    val showIssueDownloadButton: Boolean = false
)
