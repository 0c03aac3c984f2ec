/*
 * Turns one issue's info and metadata into template text. createBuilder registers eight keys on a
 * CustomStringBuilder, each backed by a small provider that calls back into the static helpers
 * here. The date, label and article-count helpers return an empty string when their input is null.
 */
package se.synenia.media.reader.widget.startpage;

import android.content.Context;

import org.joda.time.LocalDate;

import se.synenia.media.reader.base.R;
import se.synenia.media.reader.utils.DateUtils;
import se.synenia.prenly.domain.model.IssueInfo;
import se.synenia.prenly.domain.model.IssueMetaData;

class SingleIssueStringBuilder {
    private final Context context;
    private final IssueInfo issueInfo;
    private final IssueMetaData issueMetaData;

    public SingleIssueStringBuilder(Context context, IssueInfo info, IssueMetaData metaData) {
        this.context = context;
        this.issueInfo = info;
        this.issueMetaData = metaData;
    }
    /**
     * The publication date is read once and shared by all four date providers. The issue providers
     * read this object only when the template is filled.
     */
    public CustomStringBuilder createBuilder(String headerTitle) {
        LocalDate date = issueInfo.getPublicationDate();
        CustomStringBuilder defaultStringBuilder = new CustomStringBuilder();
        return defaultStringBuilder
                .addTextProvider("title", new HeaderTextProvider(headerTitle, 1))
                .addTextProvider("issue_date", new DateTextProvider(date, 0))
                .addTextProvider("issue_name", new IssueTextProvider(this, 0))
                .addTextProvider("issue_date_formatted", new DateTextProvider(date, 1))
                .addTextProvider("issue_date_weekday", new DateTextProvider(date, 2))
                .addTextProvider("label", new IssueTextProvider(this, 1))
                .addTextProvider("article_count", new IssueTextProvider(this, 2))
                .addTextProvider("publish_date", new DateTextProvider(date, 3));
    }

    public static String titleText(String headerTitle) {
        return headerTitle;
    }

    public static String formatIssueDate(LocalDate it) {
       if (it != null) {
            return DateUtils.toShortDateStamp(it);
        }
        return "";
    }

    public static String issueName(SingleIssueStringBuilder singleIssueStringBuilder) {
        return singleIssueStringBuilder.issueInfo.name;
    }

    public static String formatLongDate(LocalDate date) {

        if (date != null) {
            // In Joda-Time patterns five M letters give the full month name. A date in the current
            // year therefore reads as day and month, and a date in any other year also gets the
            // four-digit year.
            String format = date.year().equals(LocalDate.now().year()) ? "d MMMMM" : "d MMMMM yyyy"; // if current year, no year number
            String str = date.toString(format);
            String substring = str.substring(0, 1);

            String upperCase = substring.toUpperCase();

            return upperCase + str.substring(1);
        }
        return "";
    }

    public static String formatPublishDate(LocalDate date) {
        if (date != null) {
            return DateUtils.toShortDateStamp(date);
        }
        return "";
    }

    public static String formatWeekday(LocalDate date) {
        if (date != null) {
            // getAsText gives the weekday name in the default locale, which may be lower-case, so
            // only its first letter is raised, turning "monday" into "Monday".
            String str = date.dayOfWeek().getAsText();
            String substring = str.substring(0, 1);
            String upperCase = substring.toUpperCase();
            return upperCase + str.substring(1);
        }
        return "";
    }

    public static String issueLabel(SingleIssueStringBuilder singleIssueStringBuilder) {
        if (singleIssueStringBuilder.issueMetaData != null) {
            if (singleIssueStringBuilder.issueMetaData.getIssueLabel() != null) return singleIssueStringBuilder.issueMetaData.getIssueLabel();
        }
        return "";
    }

    public static String articleCountText(SingleIssueStringBuilder singleIssueStringBuilder) {
        // Both the metadata and the Android context are needed, because the format comes from a
        // string resource and is filled with the article count. If either is missing, the result
        // is an empty string.
        if (!(singleIssueStringBuilder.issueMetaData == null || singleIssueStringBuilder.context == null)) {
            return String.format(singleIssueStringBuilder.context.getString(R.string.latest_issue_item_article_count_format), singleIssueStringBuilder.issueMetaData.getArticleCount());
        }
        return "";
    }

}
