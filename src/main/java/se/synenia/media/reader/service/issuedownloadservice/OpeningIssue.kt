package se.synenia.media.reader.service.issuedownloadservice

import se.synenia.prenly.domain.model.IssueIdentifier

/**
 * An issue that is being opened.
 */
data class OpeningIssue(val issueIdentifier: IssueIdentifier)
