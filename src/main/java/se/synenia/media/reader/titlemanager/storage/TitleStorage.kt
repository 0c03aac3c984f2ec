package se.synenia.media.reader.titlemanager.storage

import se.synenia.prenly.domain.model.Title

/**
 * Where the title manager keeps the titles, the favorite title ids and the preferred title
 * between runs.
 */
interface TitleStorage {
    fun readTitles(): List<Title>
    fun writeTitles(titles: List<Title>)

    fun readFavoriteTitleIds(): List<Int>
    fun writeFavoriteTitleIds(titleIds: List<Int>)

    /**
     * Null when the user has not picked a title.
     */
    fun readUserTitleId(): Int?
    fun writeUserTitleId(titleId: Int?)
}
