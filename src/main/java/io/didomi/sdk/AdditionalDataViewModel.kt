/*
 * Supplies the translated texts for an additional data processing detail screen, on top of the
 * purpose detail model it extends. It builds the detail body from the name, description,
 * illustrations and legal text that the parent provides. The body is the bold name, then the
 * description, then either the illustrations under a bold heading or else the legal text. Each
 * block is separated by a blank line.
 */
package io.didomi.sdk

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class AdditionalDataViewModel @Inject constructor(
    configurationRepository: ConfigLoader,
    eventsRepository: EventManager,
    logoProvider: LogoProvider,
    languagesHelper: TranslationManager
) : PurposeDetailViewModel(configurationRepository, eventsRepository, logoProvider, languagesHelper) {

    /**
     * Uses the upper-cased translation of the illustration heading, which buildDetailsText shows
     * in bold.
     */
    override val purposeIllustrationExplanation: String get() {
        return languagesHelper.getTranslation("purpose_illustration_explanation", TextCase.UPPER_CASE)
    }

    fun getAdditionalDataProcessing(): String {
        return languagesHelper.getTranslation("additional_data_processing")
    }

    fun buildDetailsText(): Spannable {
        // In the bold setSpan calls below, the start argument is read before the append in the end
        // argument runs, because Kotlin evaluates arguments left to right. So each span covers
        // exactly the text just appended.
        val details = SpannableStringBuilder()

        // Title: Bold
        details.setSpan(
            StyleSpan(Typeface.BOLD),
            details.length,
            details.append(name).length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Description
        if (!description.isNullOrBlank()) {
            // The separator is added only when earlier text exists, so an empty name and a blank
            // description never leave a leading blank line.
            if (details.isNotEmpty()) details.append("\n\n")
            details.append(description)
        }

        // Illustrations or legal: Depending on what is available
        if (illustrations.isNotEmpty()) {
            // Illustrations take precedence: when the list is non-empty, the legal text is never
            // shown. For example, name "A", no description and illustrations ["x", "y"] give "A",
            // blank line, heading, blank line, "x", blank line, "y".
            if (details.isNotEmpty()) details.append("\n\n")

            // Illustration explanation: Bold
            details.setSpan(
                StyleSpan(Typeface.BOLD),
                details.length,
                details.append(purposeIllustrationExplanation).length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // Illustrations list
            illustrations.forEach { details.append("\n\n$it") }
        } else if (descriptionLegal.isNotEmpty()) {
            // Legal
            if (details.isNotEmpty()) details.append("\n\n")
            // This branch is reached only when there are no illustrations and the legal text is
            // non-empty.
            details.append(descriptionLegal)
        }
        // Returns an immutable copy that keeps the bold spans, so callers can't keep appending to
        // the builder.
        return SpannableString.valueOf(details)
    }

    fun getNextAdditionalDataProcessing(): Accessibility {
        // The same translation key fills both the label and the action description.
        return Accessibility(
            label = languagesHelper.getTranslation("next_additional_data_processing_title"),
            actionDescription = languagesHelper.getTranslation("next_additional_data_processing_title")
        )
    }

    fun getPreviousAdditionalDataProcessing(): Accessibility {
        // Mirrors the next-item variant: one key fills both fields.
        return Accessibility(
            label = languagesHelper.getTranslation("previous_additional_data_processing_title"),
            actionDescription = languagesHelper.getTranslation("previous_additional_data_processing_title")
        )
    }
}
