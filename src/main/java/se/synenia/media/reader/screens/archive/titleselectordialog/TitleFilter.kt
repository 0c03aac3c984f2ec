package se.synenia.media.reader.screens.archive.titleselectordialog

/**
 * One title in the archive's title filter. isSearchable tells whether it can be chosen in the
 * current listing; isUserSearchable whether the title can be searched at all.
 */
data class TitleFilter(
    val id: Int,
    val name: String?,
    val checked: Boolean,
    val isSearchable: Boolean,
    val isUserSearchable: Boolean,
    val type: Type
) {
    enum class Type {
        TITLE
    }
}
