package unnamed

import java.net.IDN
import java.net.URI

/**
 * The origin of [baseUrl] (scheme, host and port) and its host. The constructor throws when
 * [baseUrl] is not an absolute URL with a host.
 */
data class HostAndUrl(val baseUrl: String) {
    val domain: String?
    val url: String

    init {
        val uri = URI(baseUrl)
        requireNotNull(uri.scheme) { "no scheme: $baseUrl" }
        domain = requireNotNull(uri.host) { "no host: $baseUrl" }
        url = "${uri.scheme}://${uri.rawAuthority}"
    }
}

/**
 * The domain as a lower-case ASCII host name without a trailing dot; null when blank or not a
 * valid domain.
 */
fun String?.toHostName(): String? =
    this?.trim()?.trimEnd('.')?.takeIf { it.isNotEmpty() }?.let {
        runCatching { IDN.toASCII(it).lowercase() }.getOrNull()
    }
