/*
 * Declares a single read-only, nullable Int property named num.
 */
package io.didomi.sdk

internal interface NumberProvider {
    val num: Int?
}
