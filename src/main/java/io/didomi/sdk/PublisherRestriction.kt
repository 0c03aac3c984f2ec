package io.didomi.sdk

import com.iabtcf.v2.RestrictionType

/**
 * Represents a TCF publisher restriction.
 */
internal data class PublisherRestriction(
    /**
     * The purpose identifier as defined in the Didomi configuration.
     */
    val purposeId: String,

    /**
     * The IAB TCF purpose ID associated with the restriction.
     */
    val purposeIabId: Int,

    /**
     * Indicates whether this restriction concerns a special feature.
     */
    val specialFeature: Boolean,

    /**
     * The type of publisher restriction.
     */
    val restrictionType: RestrictionType,

    /**
     * Local vendor identifiers impacted by this restriction.
     */
    var vendorIds: Set<String>? = null,

    /**
     * TCF global vendor IDs impacted by this restriction.
     */
    var tcStringVendorIds: Set<Int>? = null
)
