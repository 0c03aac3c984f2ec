package se.synenia.media.reader.widget.startpage

import java.util.Locale
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import se.synenia.prenly.domain.model.IssueInfo
import se.synenia.prenly.domain.model.IssueMetaData

/** The header templates' keys, their date formats and what a missing value gives. */
class HeaderTemplatesTest {
    @Before
    fun english() = Locale.setDefault(Locale.ENGLISH)

    private fun fill(info: IssueInfo, meta: IssueMetaData?, template: String): String {
        val texts = mutableListOf<String>()
        SingleIssueStringBuilder(null, info, meta).createBuilder("Synenia Daily").make(template, false) { texts += it }
        // The builder reports its text once, when the whole template is filled.
        return texts.single()
    }

    @Test
    fun keysAreFilledFromTheIssueAndMissingValuesAreEmpty() {
        val info = IssueInfo("1-2026-12-15", 1, "Daily", LocalDate(2026, 12, 15), null)
        val meta = IssueMetaData(issueDescription = null, issueLabel = "Today", articleCount = 3, teasers = null)
        assertEquals("Synenia Daily: Daily, 15 Dec 2026 (Tuesday) Today", fill(info, meta, "[title]: [issue_name], [issue_date] ([issue_date_weekday]) [label]"))
        assertEquals("5 March 2020", fill(info.copy(publicationDate = LocalDate(2020, 3, 5)), meta, "[issue_date_formatted]"))
        // No metadata, no context, no date, an unknown key: each gives an empty text.
        assertEquals("<><><><>", fill(info.copy(publicationDate = null), null, "<[label]><[article_count]><[issue_date]><[unknown]>"))
        val thisYear = LocalDate.now().withMonthOfYear(3).withDayOfMonth(5)
        assertEquals("5 March", SingleIssueStringBuilder.formatLongDate(thisYear))
    }
}
