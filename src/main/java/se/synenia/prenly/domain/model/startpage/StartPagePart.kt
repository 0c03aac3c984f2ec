package se.synenia.prenly.domain.model.startpage

import unnamed.LogHolder

/**
 * Default-interface for parts to render on the start page.
 */

interface StartPagePart {
    /* Helps to uniquely identify a part. */
    val idString: String
    val issueLimit: Int
        get() = 1

    /* IDs of titles that this part is associated with. */
    val titleIds: List<Int>
        get() = listOf()

    /**
     * Nullable, though the default is an empty list, not null.
     */
    val issues: List<String>?
        get() = listOf()

    companion object {
        /**
         * Creates the part for a component name, or null for an unknown name.
         *
         * @param name      Type of start page component
         * @param params    Start-page-component parameters
         */
        fun titleGroupChildPartFromName(name: String?, params: Map<String, Any>?): StartPagePart? {
            // Names must match exactly. A null or unknown name logs a warning and returns null, so
            // callers have to skip that child.
            return when (name) {
                "issue-header" -> StartPagePartLatestIssueHeader(params)
                "carousel" -> StartPagePartCarousel(params)
                "single-issue" -> StartPagePartSingleIssue(params)
                else -> {
                    LogHolder.tree.w()
                    null
                }
            }
        }
    }
}
