package se.synenia.prenly.domain.deeplinks

import se.synenia.prenly.domain.model.Destination

/**
 * Reads an app deep link into the [Destination] it names.
 */
interface DeepLinkParser {
    /** The destination [link] names, or null when it is not one of the app's deep links. */
    fun parse(link: String): Destination?
}
