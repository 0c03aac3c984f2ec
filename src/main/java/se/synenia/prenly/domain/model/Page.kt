package se.synenia.prenly.domain.model

/**
 * One reading-mode page of an issue, shown with the named template: an article's page, or a
 * section page when article is null.
 */
data class Page(
    val issue: Issue,
    val templateName: String?,
    val article: Article? = null,
) {
    val titleId: Int
        get() = issue.titleId

    val isArticle: Boolean
        get() = article != null
}
