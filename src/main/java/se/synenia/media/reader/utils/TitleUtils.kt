package se.synenia.media.reader.utils

import se.synenia.prenly.domain.model.Title

/**
 * Helpers for lists of titles.
 */
object TitleUtils {

    /**
     * Sorts in place by the titles' sortOrder, then by name.
     */
    @JvmStatic
    fun sortTitles(titles: MutableList<Title>) {
        titles.sortWith(compareBy<Title> { it.sortOrder }.thenBy { it.name })
    }
}
