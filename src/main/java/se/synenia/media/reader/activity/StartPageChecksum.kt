package se.synenia.media.reader.activity

import java.security.MessageDigest

/**
 * The checksum of the home tab together with the user's favourite titles, which the start page
 * shows too: it changes when either does. Null while the home tab has no checksum.
 */
fun calculateStartPageWithTitlesChecksum(homeTabChecksum: String?, favoriteTitleIds: List<Int>): String? {
    if (homeTabChecksum == null) return null
    val digest = MessageDigest.getInstance("SHA-1")
        .digest("$homeTabChecksum:${favoriteTitleIds.sorted().joinToString(",")}".toByteArray())
    return digest.joinToString("") { "%02x".format(it) }
}
