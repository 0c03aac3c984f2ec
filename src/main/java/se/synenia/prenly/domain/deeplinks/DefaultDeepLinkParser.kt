package se.synenia.prenly.domain.deeplinks

import java.net.URI
import java.net.URISyntaxException
import org.koin.core.annotation.Single
import se.synenia.prenly.domain.model.Destination
import se.synenia.prenly.domain.model.IssueIdentifier

/**
 * Parses the links [DeepLinkBuilder] writes: `prenly://issue/{titleId}/{issueId}`.
 */
@Single
class DefaultDeepLinkParser : DeepLinkParser {
    override fun parse(link: String): Destination? {
        val uri = try {
            // Surrounding whitespace is trimmed, and unparsable text gives null instead of
            // throwing.
            URI(link.trim())
        } catch (e: URISyntaxException) {
            return null
        }
        if (!DeepLinkBuilder.SCHEME.equals(uri.scheme, ignoreCase = true)) return null
        val segments = uri.path.orEmpty().split('/').filter { it.isNotEmpty() }
        return when (uri.host?.lowercase()) {
            DeepLinkBuilder.HOST_ISSUE -> {
                // The title id must be an integer; the issue id may be any text, and any further
                // segments are ignored.
                val titleId = segments.getOrNull(0)?.toIntOrNull() ?: return null
                val issueId = segments.getOrNull(1) ?: return null
                IssueDestination(IssueIdentifier(titleId, issueId))
            }
            else -> null
        }
    }
}
