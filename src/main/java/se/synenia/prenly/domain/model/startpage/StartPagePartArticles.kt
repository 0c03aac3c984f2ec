package se.synenia.prenly.domain.model.startpage

/**
 * Object representation of component with type 'articles'
 */
data class StartPagePartArticles(
    val id: Int,
    val params: ArticlesParams?
) : StartPagePart {
    override val idString: String
        get() = id.toString()
}
