/*
 * Extensions that prepare a consent configuration for IAB vendors and read its last-updated
 * timestamp.
 */
package io.didomi.sdk

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// map IAB purpose ids
internal fun ConsentConfiguration.applyIabConfiguration(sdkConfiguration: DidomiConfigSource) {
    // Reset first, so the loop below only raises the value for numeric vendor ids greater than
    // vendorCount.
    setTcfVersion(0)
    vendors.values.forEach {
        it.namespace = "iab"
        it.purposeIds = sdkConfiguration.mapIabPurposeIds(it.purposeIds)
        it.legIntPurposeIds = sdkConfiguration.mapIabPurposeIds(it.legIntPurposeIds)
        it.flexiblePurposeIds = sdkConfiguration.mapIabPurposeIds(it.flexiblePurposeIds)

        try {
            it.id.toInt().let { iabVendorIdInt ->
                if (iabVendorIdInt > vendorCount) {
                    setTcfVersion(iabVendorIdInt)
                }
            }
        } catch (e: Exception) {
            // A non-numeric id is logged and skipped, but its purpose ids have already been mapped
            // and the loop goes on.
            Log.w("IAB configuration : Incorrect vendor id ${it.id}", e)
        }
    }
}

internal fun ConsentConfiguration.getLastUpdatedDate(): Date? {
    return lastUpdated?.let {
        // The 'Z' is a quoted literal and no time zone is set, so the time is read in the device's
        // default zone.
        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
        try {
            dateFormat.parse(it)
        } catch (e: ParseException) {
            Log.e("Error parsing date: $lastUpdated", e)
            // Both a null lastUpdated and an unparseable one give null.
            null
        }
    }
}
