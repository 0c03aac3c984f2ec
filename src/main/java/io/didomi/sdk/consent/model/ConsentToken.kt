/*
 * Holds one consent state: creation and update dates, sync and auth metadata, a TCF version, and
 * eight maps of purposes and vendors keyed by string id. The maps split enabled from disabled, and
 * plain from legitimate. Each map is a LinkedHashMap, so iteration follows insertion order.
 */
package io.didomi.sdk.consent.model

import androidx.annotation.Keep
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.user.model.UserAuth
import io.didomi.sdk.user.model.UserAuthParams
import java.util.LinkedHashMap
import unnamed.LegacyApi as legacy

/**
 * As a data class, equals and hashCode cover every constructor field, including the mutable maps,
 * so they change whenever map contents change.
 */
@Keep
internal data class ConsentToken(

    val created: java.util.Date,

    var updated: java.util.Date,

    var lastSyncDate: java.util.Date? = null,

    @legacy
    var lastSyncedUserId: String? = null,

    @legacy
    var lastSignedDcsUserId: String? = null,

    var lastSignedDcsUserAuth: UserAuthParams? = null,

    var lastUserAuth: UserAuth? = null,

    var tcfVersion: Int = 1,

    val enabledPurposes: MutableMap<String, InternalPurpose> = LinkedHashMap(),

    val disabledPurposes: MutableMap<String, InternalPurpose> = LinkedHashMap(),

    val enabledLegitimatePurposes: MutableMap<String, InternalPurpose> = LinkedHashMap(),

    val disabledLegitimatePurposes: MutableMap<String, InternalPurpose> = LinkedHashMap(),

    val enabledVendors: MutableMap<String, InternalVendor> = LinkedHashMap(),

    val disabledVendors: MutableMap<String, InternalVendor> = LinkedHashMap(),

    val enabledLegitimateVendors: MutableMap<String, InternalVendor> = LinkedHashMap(),

    val disabledLegitimateVendors: MutableMap<String, InternalVendor> = LinkedHashMap()
) {
    /**
     * For example, ConsentToken(d) sets both created and updated to d, with no sync data,
     * tcfVersion 1 and empty maps.
     */
    constructor(date: java.util.Date) : this(date, date)
}
