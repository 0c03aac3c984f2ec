/*
 * Selected-issues start page part whose id string falls back to "undefined" when id is null.
 */
package se.synenia.prenly.domain.model.startpage

data class StartPagePartSelectedIssues(
    val id: Int? = 0,
    val contentConfig: ContentConfig,
    val themeConfig: ThemeConfig,
    val size: CarouselSize,
) : StartPagePart {
    override val idString: String
        get() = id?.toString() ?: "undefined"
}
