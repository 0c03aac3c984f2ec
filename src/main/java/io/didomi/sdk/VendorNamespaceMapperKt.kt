/*
 * Converts config vendor namespaces by passing iab2 and num straight into Vendor.Namespaces.
 */
package io.didomi.sdk

internal fun ConfigVendor.Namespaces.toNamespaces(): Vendor.Namespaces {
    return Vendor.Namespaces(iab2, num)
}
