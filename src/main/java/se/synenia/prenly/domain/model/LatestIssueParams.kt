/*
 * Builds a configuration of texts, title ids, an issue id, a logotype, paired colours and a
 * download-button flag from a loosely typed map. fromMap reads each value by a snake_case key and
 * casts it. A null map gives an instance with all defaults. Only the titles entry is guarded, so a
 * wrong type under any other key throws ClassCastException out of fromMap.
 */
package se.synenia.prenly.domain.model

import se.synenia.prenly.domain.model.color.DualColor
import timber.log.Timber

data class LatestIssueParams (
    val header: String? = null,
    val subheader: String? = null,
    val description: String? = null,
    private val _titles: List<Int>? = null,
    val issueId: String? = null,
    val logotype: String? = null,
    val backgroundColor: DualColor = DualColor(),
    val descriptionBackgroundColor: DualColor = DualColor(),
    val primaryTextColor: DualColor = DualColor(),
    val secondaryTextColor: DualColor = DualColor(),
    val buttonBackgroundColor: DualColor = DualColor(),
    val buttonTextColor: DualColor = DualColor(),
    val buttonText: String? = null,
    val showIssueDownloadButton: Boolean = false,
) {
    /**
     * An absent list becomes empty, so callers never get null and need no null check.
     */
    val titles: List<Int> get() = _titles ?: emptyList()

    companion object {
        // Covers the List<Int> cast below, which the compiler cannot verify because of type
        // erasure.
        @Suppress("UNCHECKED_CAST")
        fun fromMap(map: Map<String, Any?>?) : LatestIssueParams {
            // Every field keeps its default: null texts, empty titles, default DualColor values
            // and a false flag.
            if (map == null) {
                return LatestIssueParams()
            }

            val header = map["header"] as String?
            val subheader = map["subheader"] as String?
            val description = map["description"] as String?
            // A malformed titles entry is logged and treated as absent
            val titles: List<Int>? = try {
                // The cast checks only that the value is a List, so the type of its elements is
                // not checked here.
                map["titles"] as List<Int>?
            } catch (e: Exception) {
                Timber.w(e.message)
                null
            }
            val issueId = map["issue_id"] as String?
            val logotype = map["logotype"] as String?

            val backgroundColor = DualColor(map["background_color"] as String?, map["background_color__dark"] as String?)
            // As with background_color, the plain key's value goes first and the "__dark" key's
            // value second, and either may be null.
            val descriptionBackgroundColor = DualColor(map["description_background_color"] as String?, map["description_background_color__dark"] as String?)
            val primaryTextColor = DualColor(map["primary_text_color"] as String?, map["primary_text_color__dark"] as String?)
            val secondaryTextColor = DualColor(map["secondary_text_color"] as String?, map["secondary_text_color__dark"] as String?)
            val buttonBackgroundColor = DualColor(map["button_background_color"] as String?, map["button_background_color__dark"] as String?)
            val buttonTextColor = DualColor(map["button_text_color"] as String?, map["button_text_color__dark"] as String?)
            val buttonText = map["button_text"] as String?
            val showIssueDownloadButton = map["show_issue_download_button"] as Boolean? ?: false

            return LatestIssueParams(
                header = header,
                subheader = subheader,
                description = description,
                _titles = titles,
                issueId = issueId,
                logotype = logotype,
                backgroundColor = backgroundColor,
                descriptionBackgroundColor = descriptionBackgroundColor,
                primaryTextColor = primaryTextColor,
                secondaryTextColor = secondaryTextColor,
                buttonBackgroundColor = buttonBackgroundColor,
                buttonTextColor = buttonTextColor,
                buttonText = buttonText,
                showIssueDownloadButton = showIssueDownloadButton,
            )
        }
    }
}
