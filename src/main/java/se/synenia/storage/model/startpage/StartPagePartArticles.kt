/*
 * Decoded as the "articles" kind of StartPagePart; it keeps the interface defaults, so issueLimit
 * is 1 and titleIds empty.
 */
package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(StartPagePartArticles.COMPONENT_NAME)
data class StartPagePartArticles(
    val id: Int = 0,
    val params: ArticlesParams? = null,
) : StartPagePart {
    companion object { const val COMPONENT_NAME = "articles" }
}
