/*
 * Joins strings one per line, prefixing each with "•" unless prefix is null.
 */
package io.didomi.sdk

object ListFormatter {

    fun formatList(list: List<String>, prefix: String? = "•"): String {
        return (if (prefix == null) list else list.map { "$prefix $it" }).joinToString("\n")
    }
}
