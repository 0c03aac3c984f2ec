/*
 * Builds the header and subheader texts for a selected-issue cell from the templates in the
 * selected-issues content config. Each template is filled by a CustomStringBuilder whose named
 * text providers supply the issue's date, name, title, formatted date and weekday.
 * formatPublicationHeaders runs the configured templates through that builder and returns the two
 * results as a pair of dynamic UI texts.
 */
package se.synenia.media.reader.widget.startpage.selectedissue

import java.util.Locale

import org.joda.time.LocalDate

import se.synenia.media.reader.utils.DateUtils
import se.synenia.media.reader.widget.startpage.CarouselComponentModel
import se.synenia.media.reader.widget.startpage.CustomStringBuilder
import se.synenia.prenly.domain.model.startpage.SelectedIssue
import se.synenia.prenly.domain.model.startpage.StartPagePartSelectedIssues

import kotlin.Pair as CustomDimension

internal class SelectedIssueCustomBuilder(
    selectedIssue: SelectedIssue,
    private val titleName: String,
    private val selectedIssuesConfig: StartPagePartSelectedIssues,
) {
    private val publicationDate: LocalDate = selectedIssue.publicationDate
    private val issueName = selectedIssue.name

    /**
     * The providers are lambdas, so each placeholder value is computed only when the builder asks
     * for it, from the fields captured at construction.
     */
    private val builder = CustomStringBuilder()
        .addTextProvider("issue_date") { DateUtils.toIsoDateStamp(publicationDate) }
        .addTextProvider("issue_name") { issueName }
        .addTextProvider("issue_title") { titleName }
        .addTextProvider("issue_date_formatted") { createIssueDateFormatted() }
        .addTextProvider("issue_date_weekday") { createDateWeekday() }

    private fun createIssueDateFormatted(): String {
        val dateStamp = DateUtils.toCarouselDateStamp(publicationDate)
        // Capitalize only the first character
        return dateStamp.substring(0, 1).uppercase(Locale.getDefault()) + dateStamp.substring(1)
    }

    /**
     * The weekday name comes from Joda-Time and follows its locale, so only its first letter is
     * changed, as in "monday" becoming "Monday".
     */
    private fun createDateWeekday(): String {
        val weekday = publicationDate.dayOfWeek().asText
        // Capitalize only the first character
        return weekday.substring(0, 1).uppercase(Locale.getDefault()) + weekday.substring(1)
    }

    fun formatPublicationHeaders(): CustomDimension<CarouselComponentModel.Data.UiText, CarouselComponentModel.Data.UiText> {
        val headerContent = selectedIssuesConfig.contentConfig.cellHeader
        val subHeaderContent = selectedIssuesConfig.contentConfig.cellSubheader

        // Starts as two empty texts, which is what is returned when neither a header nor a
        // subheader template is configured.
        var headers = CustomDimension(
            CarouselComponentModel.Data.UiText.Dynamic(""),
            CarouselComponentModel.Data.UiText.Dynamic(""),
        )

        if (headerContent != null) {
            // When both templates exist, the subheader is built inside the header's callback, so
            // one pair holds both results, and a null result from make becomes an empty text.
            builder.make(headerContent, true) { title ->
                if (subHeaderContent != null) {
                    builder.make(subHeaderContent, true) { subHeaders ->
                        headers = CustomDimension(
                            CarouselComponentModel.Data.UiText.Dynamic(title ?: ""),
                            CarouselComponentModel.Data.UiText.Dynamic(subHeaders ?: ""),
                        )
                    }
                } else {
                    // Header only: the subheader slot stays empty.
                    headers = CustomDimension(
                        CarouselComponentModel.Data.UiText.Dynamic(title ?: ""),
                        CarouselComponentModel.Data.UiText.Dynamic(""),
                    )
                }
            }
        } else {
            // With no header template, only the subheader is built and the header slot stays
            // empty.
            subHeaderContent?.let {
                builder.make(it, true) { subHeaders ->
                    headers = CustomDimension(
                        CarouselComponentModel.Data.UiText.Dynamic(""),
                        CarouselComponentModel.Data.UiText.Dynamic(subHeaders ?: ""),
                    )
                }
            }
        }
        return headers
    }
}
