package se.synenia.media.reader.database

import se.synenia.prenly.domain.model.Title

/**
 * The titles last loaded by the title manager, by title id, in the order the server lists them.
 */
object TitleCache {

    @Volatile
    private var titles: Map<Int, Title> = emptyMap()

    @JvmStatic
    fun getTitle(id: Int): Title? = titles[id]

    /**
     * A snapshot: later updates replace the map rather than change it.
     */
    @JvmStatic
    fun getTitles(): Map<Int, Title> = titles

    @JvmStatic
    fun setTitles(newTitles: List<Title>) {
        titles = newTitles.associateByTo(LinkedHashMap()) { it.id }
    }
}
