/*
 * Bundles the archive search filters and reports whether any of them narrow the results.
 */
package se.synenia.media.reader.screens.archive.models

import se.synenia.media.reader.archivefiltermanager.DisplayDate
import se.synenia.media.reader.screens.archive.titleselectordialog.TitleFilterList

data class Filters(
        val query: String?,
        val titles: TitleFilterList,
        val fromDate: DisplayDate,
        val toDate: DisplayDate
) {
    fun isFilterSet(): Boolean {
        // A query counts as set only when it is neither null nor empty.
        return isNonQueryFilterSet() || query.isNullOrEmpty().not()
    }

    fun isNonQueryFilterSet(): Boolean {
        // Titles count as a filter only when not all of them are selected.
        return fromDate.hasValue() || toDate.hasValue() || titles.isAllSelected.not()
    }
}
