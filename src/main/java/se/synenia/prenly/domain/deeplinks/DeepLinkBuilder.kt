package se.synenia.prenly.domain.deeplinks

import java.net.URI
import org.koin.core.annotation.Single
import se.synenia.prenly.domain.model.IssueIdentifier

/**
 * Writes the app's deep links, which [DefaultDeepLinkParser] reads back.
 */
@Single
class DeepLinkBuilder {
    /** The link to [issue], e.g. `prenly://issue/12/abc`. */
    fun buildIssueLink(issue: IssueIdentifier): String =
        URI(SCHEME, HOST_ISSUE, "/${issue.titleId}/${issue.issueId}", null).toASCIIString()

    companion object {
        const val SCHEME = "prenly"
        const val HOST_ISSUE = "issue"
    }
}
