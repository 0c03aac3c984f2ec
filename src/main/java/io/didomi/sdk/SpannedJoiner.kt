/*
 * Joins any iterable into an immutable SpannedString, so CharSequence elements that carry spans
 * keep them in the result.
 */
package io.didomi.sdk

import android.text.SpannableStringBuilder
import android.text.SpannedString

internal fun <T> Iterable<T>.joinToSpanned(
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    postfix: CharSequence = "",
    limit: Int = -1,
    truncated: CharSequence = "...",
    transform: ((T) -> CharSequence)? = null
): SpannedString {
    return SpannableStringBuilder()
        .apply {
            // Standard joinTo rules apply: a negative limit joins every element, and otherwise the
            // elements past the limit are replaced by truncated.
            joinTo(this, separator, prefix, postfix, limit, truncated, transform)
        }.let(::SpannedString)
}
