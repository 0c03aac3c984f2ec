package se.synenia.prenly.domain.deeplinks

import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.ScreenDestination

/**
 * The reader screen of one issue.
 */
data class IssueDestination(val issue: IssueIdentifier) : ScreenDestination
