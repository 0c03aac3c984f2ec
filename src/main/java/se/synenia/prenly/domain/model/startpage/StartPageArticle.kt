package se.synenia.prenly.domain.model.startpage

import se.synenia.prenly.domain.model.ArticleAudioInfo
import se.synenia.prenly.domain.model.Media

/**
 * An article as shown on the start page.
 */
data class StartPageArticle(
    /* The article id. */
    val id: Long,
    /* The title of which issue this article belongs to. */
    val titleId: Int,
    val issueId: String,
    /* This article's headline. */
    val headline: String,
    /* This article's excerpt/summary/teaser-text/... */
    val excerpt: String,
    /* The page-number where this article starts in the issue (perhaps null if unknown) */
    val pageNumber: Int?,
    /* The "section"-name of this article. */
    val sectionName: String?,
    /* An optional thumbnail (an image) for the article */
    val thumbnail: Media?,
    /* Optional audio information */
    val audio: ArticleAudioInfo?,
) {
    /* Does this article have any audio data? */
    val hasAudio: Boolean = audio != null
}
