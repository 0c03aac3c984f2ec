/*
 * Holds the settings for a single-issue start page component and builds them from a loosely typed
 * backend map. fromMap reads each key with a nullable cast. It pairs each light color key with its
 * "__dark" key into a DualColor and passes every value to the constructor by name. Keys that are
 * absent leave the text fields null and give colors built from null strings.
 */
package se.synenia.prenly.domain.model.startpage

import se.synenia.prenly.domain.model.color.DualColor

/**
 * Parameters to the single issue component
 */
data class SingleIssueStartPageComponentParams(
    @JvmField val titles: List<Int> = listOf(),
    @JvmField val issueId: String? = null,
    @JvmField val header: String? = null,
    @JvmField val subHeader: String? = null,
    val description: String? = null,
    val backgroundColor: DualColor = DualColor(),
    val headerTextColor: DualColor = DualColor(),
    val subheaderTextColor: DualColor = DualColor(),
    val bodyTextColor: DualColor = DualColor(),
    val buttonColor: DualColor = DualColor(),
    /* Not read from the parameter map; always false when created by fromMap. */
    @JvmField val showIssueDownloadButton: Boolean = false
) {
    companion object {
        /**
         * @param backendParams Component parameters, or null for the default values
         *
         * Create a new SingleIssueStartPageComponentParams object with the provided backend values
         */
        fun fromMap(backendParams: Map<String, Any?>?): SingleIssueStartPageComponentParams {
            // A null map skips every lookup and returns an instance that keeps all constructor
            // defaults.
            if (backendParams == null) {
                return SingleIssueStartPageComponentParams()
            }
            // A missing "titles" value yields an empty list. Element types are not checked here.
            val titles = backendParams["titles"] as List<Int>? ?: listOf()
            // An "as String?" cast yields null for a missing key or a null value, but a value of
            // any other type throws ClassCastException.
            val issueId = backendParams["issue_id"] as String?
            val header = backendParams["header"] as String?
            val subHeader = backendParams["subheader"] as String?
            val description = backendParams["description"] as String?
            val bg = DualColor(
                backendParams["background_color"] as String?,
                backendParams["background_color__dark"] as String?
            )
            // Example: "header_text_color" becomes the first DualColor argument and
            // "header_text_color__dark" the second; each color below follows the same light and
            // dark order.
            val headerTextColor = DualColor(
                backendParams["header_text_color"] as String?,
                backendParams["header_text_color__dark"] as String?
            )
            val subheaderTextColor = DualColor(
                backendParams["subheader_text_color"] as String?,
                backendParams["subheader_text_color__dark"] as String?
            )
            val bodyTextColor = DualColor(
                backendParams["body_text_color"] as String?,
                backendParams["body_text_color__dark"] as String?
            )
            val buttonColor = DualColor(
                backendParams["button_color"] as String?,
                backendParams["button_color__dark"] as String?
            )
            return SingleIssueStartPageComponentParams(
                titles = titles,
                issueId = issueId,
                header = header,
                subHeader = subHeader,
                description = description,
                backgroundColor = bg,
                headerTextColor = headerTextColor,
                subheaderTextColor = subheaderTextColor,
                bodyTextColor = bodyTextColor,
                buttonColor = buttonColor
            )
        }
    }

}
