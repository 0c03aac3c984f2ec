package se.synenia.prenly.domain.model.startpage

/**
 * Sort order by publish date, with its string value
 */
enum class SortOrderType(val value: String) {
    /**
     * Newest first, stored as "publish_date_desc".
     */
    PUBLISH_DATE_DESC("publish_date_desc"),
    PUBLISH_DATE_ASC("publish_date_asc")
}
