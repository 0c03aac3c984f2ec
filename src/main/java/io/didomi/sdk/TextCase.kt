/*
 * Lists text case options: unchanged, upper case or lower case.
 */
package io.didomi.sdk

internal enum class TextCase {
    NONE,
    UPPER_CASE,
    LOWER_CASE
}
