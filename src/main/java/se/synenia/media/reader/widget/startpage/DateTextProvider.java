/*
 * Supplies one formatted form of a stored date by kind, each delegated to
 * SingleIssueStringBuilder: 0 gives the short issue date, 1 the long date, 2 the weekday, and 3 or
 * any other value the publish date.
 */
package se.synenia.media.reader.widget.startpage;

import org.joda.time.LocalDate;

public final class DateTextProvider implements CustomStringBuilder.TextProvider {
    public final int kind;
    public final LocalDate date;


    public DateTextProvider(LocalDate date, int kind) {
        this.kind = kind;
        this.date = date;
    }

    @Override
    public final String content() {
        switch (kind) {
            case 0:
                return SingleIssueStringBuilder.formatIssueDate(date);
            case 1:
                return SingleIssueStringBuilder.formatLongDate(date);
            case 2:
                return SingleIssueStringBuilder.formatWeekday(date);
            case 3:
            default:
                return SingleIssueStringBuilder.formatPublishDate(date);
        }
    }
}
