/*
 * Optional start-page texts plus a download-button flag; every field has a default, so none must
 * be given.
 */
package se.synenia.prenly.domain.model.startpage

data class ContentConfig(
    val header: String? = null,
    val description: String? = null,
    val cellHeader: String? = null,
    val cellSubheader: String? = null,
    val showIssueDownloadButton: Boolean = false
)
