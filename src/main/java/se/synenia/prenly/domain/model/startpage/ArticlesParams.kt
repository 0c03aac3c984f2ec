package se.synenia.prenly.domain.model.startpage

import se.synenia.prenly.domain.model.color.DualColor

/**
 * Parameters of the articles component: articles of issueId, or of the latest issue of titles.
 */
data class ArticlesParams(
    val header: String?,
    val description: String?,
    val titles: List<Int>,
    val issueId: String?,
    val showAudioPlayAll: Boolean,
    val showAudioPlayAndQueue: Boolean,
    val backgroundColor: DualColor,
    val articleBackgroundColor: DualColor,
    val articleImageBackgroundColor: DualColor,
    val headerTextColor: DualColor,
    val descriptionTextColor: DualColor,
    val articleLabelTextColor: DualColor,
    val articleHeadingTextColor: DualColor,
    val articleExcerptTextColor: DualColor,
    val playAllButtonTextColor: DualColor,
    val playIconColor: DualColor,
    val queueIconColor: DualColor
)
