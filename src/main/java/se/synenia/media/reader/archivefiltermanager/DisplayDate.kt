package se.synenia.media.reader.archivefiltermanager

import org.joda.time.LocalDate

/**
 * A date of the archive's filter, or no date.
 */
data class DisplayDate(@JvmField val date: LocalDate?) {

    fun hasValue(): Boolean = date != null

    companion object {
        @JvmStatic
        fun NoValue(): DisplayDate = DisplayDate(null)

        @JvmStatic
        fun wrap(date: LocalDate?): DisplayDate = DisplayDate(date)
    }
}
