/*
 * Builds a key prefix from an issue identifier, or an empty string when the identifier is null.
 */
package se.synenia.media.reader.widget.startpage

import se.synenia.prenly.domain.model.IssueIdentifier

internal fun mainPublicationKeyPart(identifier: IssueIdentifier?): String {
    return identifier?.let {
        val mpKeyBuilder = StringBuilder()
        mpKeyBuilder.append(identifier.titleId.toString() + ":")
        // For example, title 5 with issue "12" gives "5:12:", and a null issueId gives "5:".
        identifier.issueId?.let {
            mpKeyBuilder.append(it + ":")
        }
        mpKeyBuilder.toString()
    } ?: ""
}
