/*
 * Chooses the text shown as a publication's description, falling back from the component's own
 * text to the issue description and then to a short list of teaser headlines.
 */
package se.synenia.media.reader.widget.startpage

import android.text.Spanned

import se.synenia.media.reader.base.generic.extension.fromHtml
import se.synenia.prenly.domain.model.IssueMetaData
import se.synenia.prenly.domain.model.Teaser

class PublicationDescriptionResolver(
    private val textFormatter: (String) -> Spanned = { it.fromHtml() },
) {
    /** A publication description in order of preference: component, issue, teasers */
    fun resolve(componentDescription: String?, issueMetaData: IssueMetaData?): CharSequence =
        componentDescription?.takeIf { it.isNotBlank() }
            ?: issueDescription(issueMetaData)
            ?: teasersDescription(issueMetaData)

    // A blank issue description counts as missing, so resolve moves on to the teasers.
    private fun issueDescription(issueMetaData: IssueMetaData?): String? =
        issueMetaData?.issueDescription?.takeIf { it.isNotBlank() }

    private fun teasersDescription(issueMetaData: IssueMetaData?): String {
        // Only the first three teasers are used; with no metadata or no teasers the result is an
        // empty string.
        val teasers: List<Teaser> = issueMetaData?.teasers?.take(3) ?: emptyList()
        // Bullets appear only for two or more teasers: headlines A and B give "• A", newline, "•
        // B", while a lone A gives just "A".
        val bulletPoints = teasers.size > 1

        return buildString {
            teasers.forEachIndexed { teaserIndex, teaser ->
                if (teaserIndex > 0) appendLine()
                if (bulletPoints) append(BULLET)
                append(teaser.headline?.let { textFormatter(it) } ?: "")
            }
        }
    }

    companion object {
        private const val BULLET = "\u2022 "
    }
}
