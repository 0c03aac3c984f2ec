package unnamed

import okhttp3.Cookie

/**
 * A cookie whose [toString] is its Set-Cookie header value; [timeOutMillis] is the expiry as epoch
 * milliseconds.
 */
data class ConsentCookie(
    val name: String,
    val value: String,
    val timeOutMillis: Long,
    val domain: String,
    val path: String,
    val isSecure: Boolean,
    val isHttpOnly: Boolean,
) {
    override fun toString(): String =
        Cookie.Builder()
            .name(name)
            .value(value)
            .expiresAt(timeOutMillis)
            .domain(domain)
            .path(path)
            .apply {
                if (isSecure) secure()
                if (isHttpOnly) httpOnly()
            }
            .build()
            .toString()
}
