/*
 * Orders vendors alphabetically by name, ignoring case, for use with sortedWith. Names that differ
 * only in case compare as equal.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalVendor

internal object VendorNameComparator : Comparator<InternalVendor> {
    override fun compare(v1: InternalVendor, v2: InternalVendor): Int {
        return compareNames(v1, v2)
    }

    private fun compareNames(v1: InternalVendor, v2: InternalVendor): Int {
        return v1.name.compareTo(v2.name, ignoreCase = true)
    }
}
