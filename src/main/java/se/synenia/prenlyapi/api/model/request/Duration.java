/*
 * Wraps a Joda Period and prints it in ISO-8601 style with a formatter that covers years only, so
 * year(2) prints "P2Y".
 */
package se.synenia.prenlyapi.api.model.request;

import org.joda.time.Period;
import org.joda.time.format.PeriodFormatterBuilder;

public class Duration {
    private static final String UNIT_YEAR = "Y";

    public final Period offset;

    private Duration(Period offset) {
        this.offset = offset;
    }

    public static Duration offset(Period offset) {
        return new Duration(offset);
    }

    public static Duration year(int year) {
        // A count of zero or below becomes one year, so year(-5) also prints "P1Y".
        if (year <= 0) {
            year = 1;
        }
        return new Duration(Period.years(year));
    }

    @Override
    public String toString() {
        PeriodFormatterBuilder builder = new PeriodFormatterBuilder().appendYears().appendSuffix(UNIT_YEAR);
        return "P" + builder.toFormatter().print(offset);
    }

}
