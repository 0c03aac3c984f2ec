/*
 * Declares two filter values, Vendors and None, with no data attached.
 */
package io.didomi.sdk

enum class VendorFilter {
    Vendors,
    None
}
