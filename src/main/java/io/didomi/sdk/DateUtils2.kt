package io.didomi.sdk

import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@Suppress("MagicNumber")
internal object DateUtils2 {

    /**
     * A year is 365 days and a month 30 days, so 12 months make 360 days and leave 5 days short of
     * a year.
     */
    private const val SECONDS_IN_YEAR = 60L * 60 * 24 * 365
    private const val SECONDS_IN_MONTH = 60L * 60 * 24 * 30
    private const val SECONDS_IN_DAY = 60 * 60 * 24
    private const val SECONDS_IN_HOUR = 60 * 60
    private const val SECONDS_IN_MINUTE = 60

    // When set, used instead of the current date
    private var overrideCalendar: Calendar? = null

    /**
     * Return current date, or the overridden one if set
     */
    fun now(): Date = (overrideCalendar ?: Calendar.getInstance()).time

    /**
     * Return current time in milliseconds, or the overridden one if set
     */
    fun nowInMillis() = (overrideCalendar ?: Calendar.getInstance()).timeInMillis

    /**
     * Returns a new instance on each call because SimpleDateFormat is not thread-safe. 'Z' is a
     * literal, so the zone must stay UTC to match it.
     */
    fun createIsoFormat(): SimpleDateFormat {
        val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
        isoFormat.timeZone = TimeZone.getTimeZone("UTC")
        return isoFormat
    }

    /**
     * Return date as an ISO string
     */
    fun formatIso(date: Date?): String? {
        if (date == null) {
            return null
        }
        val isoFormat = createIsoFormat()
        return isoFormat.format(date)
    }

    /**
     * Parse date as ISO string
     */
    @Suppress("SwallowedException")
    fun parseIso(date: String?): Date? {
        if (date == null) {
            return null
        }
        // Both patterns read 'Z' as a literal UTC marker. A string that matches neither pattern
        // returns null.
        val isoFormats = listOf(
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        )
        for (format in isoFormats) {
            val isoFormat = SimpleDateFormat(format, Locale.ENGLISH)
            isoFormat.timeZone = TimeZone.getTimeZone("UTC")
            try {
                return isoFormat.parse(date)
            } catch (e: ParseException) {
                // Date is not using this Date format. Try next.
            }
        }
        return null
    }

    fun secondsSince(date: Date): Int {
        // Fractional seconds are dropped, and the result is negative for dates in the future.
        return ((nowInMillis() - date.time) / 1000).toInt()
    }

    /**
     * Format a duration given in seconds
     */
    fun formatDuration(languagesHelper: TranslationManager, durationInSeconds: Long): String {
        val durationInUnits = formatUnits(languagesHelper, durationInSeconds)

        // Only append second-based duration if it's needed (>= 1 minute)
        if (durationInSeconds < SECONDS_IN_MINUTE) {
            return durationInUnits
        }
        // For example, 90 seconds gives the minute/second composition followed by "90 seconds" in
        // parentheses, with locale digit grouping.
        return "$durationInUnits (${formatUnits(languagesHelper, durationInSeconds, "second", true)})"
    }

    /**
     * Checks if date is defined, and before now
     */
    fun isBeforeNow(date: Date?): Boolean {
        if (date == null) {
            return false
        }
        return date.time < nowInMillis()
    }

    fun formatHttpDate(timeInMs: Long): String {
        val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH)
        format.timeZone = TimeZone.getTimeZone("GMT")

        // DateFormat.format accepts the Long as a Number. The pattern has no zone field, so "GMT"
        // is appended by hand.
        return "${format.format(timeInMs)} GMT"
    }

    /**
     * Number of full days since the given date
     */
    fun daysSince(date: Date): Int {
        // 86,400,000 fits in an Int. The Long division truncates toward zero.
        val millisInDay = 1000 * 60 * 60 * 24
        return ((nowInMillis() - date.time) / millisInDay).toInt()
    }

    /**
     * Prepare a string representation of an amount of units (month, year, ...)
     *
     * @param languagesHelper language helper used to translate unit string
     * @param unitCount the amount of units
     * @param unitKey the unit key. Can be `null` to format [unitCount] as a duration in seconds
     * @param formatBigNumber true to format numbers (1000 -> 1 000) for big numbers
     */
    fun formatUnits(
        languagesHelper: TranslationManager,
        unitCount: Long,
        unitKey: String? = null,
        formatBigNumber: Boolean = false
    ): String {
        if (unitKey == null) {
            return formatRelativeDuration(languagesHelper, unitCount)
        }
        val translation: String
        // Only exactly 1 uses the singular key. 0 and other counts use the plural key with {nb}
        // replaced.
        if (unitCount == 1L) {
            translation = languagesHelper.getTranslation("%s_singular".format(unitKey))
        } else {
            val formattedUnitCount = if (formatBigNumber) {
                NumberFormat.getNumberInstance(Locale(languagesHelper.getLanguageForLocale())).format(unitCount)
            } else {
                unitCount.toString()
            }
            translation = languagesHelper.getTranslation(
                "%s_plural".format(unitKey),
                TextTransformation.NONE,
                mapOf("{nb}" to formattedUnitCount)
            )
        }
        return translation
    }

    private fun formatRelativeDuration(languagesHelper: TranslationManager, durationInSeconds: Long): String {
        var fullYearCount = (durationInSeconds / SECONDS_IN_YEAR).toInt()
        // The remainder is less than a year, so it fits in an Int.
        val remainingSeconds = (durationInSeconds % SECONDS_IN_YEAR).toInt()

        // We have a round number of years
        if (remainingSeconds == 0 && fullYearCount > 0) {
            return composeThreeUnits(languagesHelper, fullYearCount.toLong(), "year")
        }

        // More than 12 months of 30 days remaining: round up to the next year
        if (remainingSeconds > 12 * SECONDS_IN_MONTH) {
            return composeThreeUnits(languagesHelper, fullYearCount + 1.toLong(), "year")
        }
        var monthCount = remainingSeconds % SECONDS_IN_YEAR / SECONDS_IN_MONTH
        // Reached only when the remainder is exactly 360 days, which is then treated as one more
        // year.
        if (monthCount == 12L) {
            // We have a round number of year + 12 months => 1 more year
            // Shift to the next largest unit
            fullYearCount++
            monthCount = 0L
        }
        val dayCount = remainingSeconds % SECONDS_IN_MONTH / SECONDS_IN_DAY

        // Once there is at least one year, hours and smaller units are never shown. For example,
        // 400 days gives 1 year and 1 month, and the 5 days are dropped.
        if (fullYearCount > 0) {
            return composeThreeUnits(
                languagesHelper,
                fullYearCount.toLong(),
                "year",
                monthCount,
                "month",
                dayCount,
                "day"
            )
        }
        val hourCount = (remainingSeconds % SECONDS_IN_DAY / SECONDS_IN_HOUR).toLong()

        if (monthCount > 0) {
            return composeThreeUnits(languagesHelper, monthCount, "month", dayCount, "day", hourCount, "hour")
        }
        val minuteCount = remainingSeconds % SECONDS_IN_HOUR / SECONDS_IN_MINUTE

        // If we have "round" days AND hours, minutes
        if (dayCount > 0) {
            return composeThreeUnits(languagesHelper, dayCount, "day", hourCount, "hour", minuteCount.toLong(), "minute")
        }
        val secondCount = remainingSeconds % SECONDS_IN_MINUTE

        // If we have "round" hours AND minutes, seconds
        if (hourCount > 0) {
            return composeThreeUnits(languagesHelper, hourCount, "hour", minuteCount.toLong(), "minute", secondCount.toLong(), "second")
        }
        // If we have "round" 4 minutes, 35 seconds => 4m35s
        if (minuteCount > 0) {
            return composeThreeUnits(languagesHelper, minuteCount.toLong(), "minute", secondCount.toLong(), "second")
        }
        // Else -> 35 seconds
        return formatUnits(languagesHelper, secondCount.toLong(), "second")
    }

    private fun composeUnits(languagesHelper: TranslationManager, unit1Label: String, unit2Label: String): String {
        // Joins two labels through the "composed_duration" template using {unit1} and {unit2}.
        return languagesHelper.getTranslation(
            "composed_duration",
            TextTransformation.NONE,
            mapOf("{unit1}" to unit1Label, "{unit2}" to unit2Label)
        )
    }

    private fun composeThreeUnits(
        languagesHelper: TranslationManager,
        biggerUnitCount: Long,
        biggerUnitKey: String?,
        smallerUnit1Count: Long = 0,
        smallerUnit1Key: String? = null,
        smallerUnit2Count: Long = 0,
        smallerUnit2Key: String? = null
    ): String {
        val biggerUnitLabel = formatUnits(languagesHelper, biggerUnitCount, biggerUnitKey)
        // At most two units are shown: the larger unit and the first non-zero smaller one. For
        // example, 1 day, 0 hours and 5 minutes gives day plus minute.
        return if (smallerUnit1Count > 0) {
            val smallerUnit1Label = formatUnits(languagesHelper, smallerUnit1Count, smallerUnit1Key)
            composeUnits(languagesHelper, biggerUnitLabel, smallerUnit1Label)
        } else if (smallerUnit2Count > 0) {
            val smallerUnit2Label = formatUnits(languagesHelper, smallerUnit2Count, smallerUnit2Key)
            composeUnits(languagesHelper, biggerUnitLabel, smallerUnit2Label)
        } else {
            biggerUnitLabel
        }
    }
}
