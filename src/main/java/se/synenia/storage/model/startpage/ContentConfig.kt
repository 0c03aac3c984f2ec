/*
 * Serializable content text settings, all optional; the issue-prefixed serialized keys map to the
 * cell header, the cell subheader and the download button flag, which defaults to false.
 */
package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContentConfig(
    val header: String? = null,
    val description: String? = null,
    @SerialName("issue_header")
    val cellHeader: String? = null,
    @SerialName("issue_subheader")
    val cellSubheader: String? = null,
    @SerialName("show_issue_download_button")
    val showIssueDownloadButton: Boolean = false,
)
