/*
 * Declares clearText, which BaseTvVendorFragment uses to reset an accessibility delegate.
 */
package io.didomi.sdk

internal interface Refreshable {

    fun clearText()
}
