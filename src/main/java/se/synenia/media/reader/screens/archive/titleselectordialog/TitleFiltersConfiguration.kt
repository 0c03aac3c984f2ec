/*
 * Options for the title selector dialog; both flags default to false when omitted.
 */
package se.synenia.media.reader.screens.archive.titleselectordialog

data class TitleFiltersConfiguration(
    val shouldDisplayOnlyArchiveSearchableTitles: Boolean = false,
    val isSingleTitleSelection: Boolean = false
)
