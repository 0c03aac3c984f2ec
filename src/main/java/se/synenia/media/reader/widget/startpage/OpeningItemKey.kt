package se.synenia.media.reader.widget.startpage

import se.synenia.prenly.domain.model.IssueIdentifier

/**
 * One carousel item being opened: the issue and the part of it.
 */
data class OpeningItemKey(val issueIdentifier: IssueIdentifier, val partId: Int?)
