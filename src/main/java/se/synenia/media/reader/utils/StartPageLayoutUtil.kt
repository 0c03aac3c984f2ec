package se.synenia.media.reader.utils

import se.synenia.prenly.domain.model.StartPageLayout
import se.synenia.prenly.domain.model.startpage.StartPageComponentData

object StartPageLayoutUtil {
    /** The issues each part of the layout shows, for the parts that name titles. */
    fun getStartPageTitlesAndLimit(layout: StartPageLayout): List<StartPageComponentData> =
        layout.parts.filter { it.titleIds.isNotEmpty() }
            .map { StartPageComponentData(it.titleIds, it.issueLimit, it.issues) }
}
