package se.synenia.media.reader.archivefiltermanager

/**
 * Keeps the archive's title filter between visits.
 */
interface ArchiveFilterManager {
    fun getArchiveFilterTitles(): ArchiveFilterTitles

    /**
     * Stores the selection of these titles; titles not given keep theirs.
     */
    fun setArchiveFilterTitles(selectedTitles: Map<String, Boolean>)

    /**
     * Forgets every selection, so all titles are selected.
     */
    fun resetIssueFilters()
}
