package se.synenia.media.reader.screens.archive.titleselectordialog

/**
 * The titles of the archive's title filter, with whether all are selected and whether only one
 * title may be selected.
 */
data class TitleFilterList(
    val isAllSelected: Boolean,
    val titles: List<TitleFilter>,
    val isSingleSelection: Boolean
) {
    fun titleCount(): Int = titles.size

    fun getSelectedTitleIds(): List<Int> = titles.filter { it.checked }.map { it.id }

    fun getSelectedSearchableTitleIds(): List<Int> =
        titles.filter { it.checked && it.isUserSearchable }.map { it.id }

    fun hasSearchableTitles(): Boolean = titles.any { it.checked && it.isUserSearchable }
}
