package se.synenia.prenly.domain.model

import se.synenia.prenly.domain.model.startpage.StartPagePart

/**
 * The start page's parts in display order.
 */
data class StartPageLayout(
    val type: String?,
    val parts: List<StartPagePart>
)
