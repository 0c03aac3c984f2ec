package se.synenia.media.reader.archivefiltermanager

/**
 * The archive's title filter: selected or not, by title id as text. Titles missing from the map
 * are selected.
 */
data class ArchiveFilterTitles(
    val archiveFilterTitles: Map<String, Boolean>,
    val isAllTitlesSelected: Boolean
)
