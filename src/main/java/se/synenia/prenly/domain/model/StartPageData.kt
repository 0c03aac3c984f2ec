package se.synenia.prenly.domain.model

import se.synenia.prenly.domain.model.color.DualColor
import se.synenia.prenly.domain.model.startpage.StartPageTopBar

/**
 * The start page: its background, optional top bar and optional layout of parts.
 */
data class StartPageData(
    val backgroundColor: DualColor,
    val backgroundImage: String?,
    val topBar: StartPageTopBar?,
    val layout: StartPageLayout?
)
