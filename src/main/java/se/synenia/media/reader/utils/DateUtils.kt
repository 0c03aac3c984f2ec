package se.synenia.media.reader.utils

import java.util.Locale
import org.joda.time.LocalDate

/**
 * Date stamps of issues in the device locale.
 */
object DateUtils {
    /** 2026-12-15 */
    @JvmStatic
    fun toIsoDateStamp(date: LocalDate): String = date.toString("yyyy-MM-dd")

    /** "tuesday 15 december", as the locale writes it; callers capitalise it. */
    @JvmStatic
    fun toCarouselDateStamp(date: LocalDate): String = date.toString("EEEE d MMMM", Locale.getDefault())

    /** 15 dec. 2026 */
    @JvmStatic
    fun toShortDateStamp(date: LocalDate): String = date.toString("d MMM yyyy", Locale.getDefault())
}
