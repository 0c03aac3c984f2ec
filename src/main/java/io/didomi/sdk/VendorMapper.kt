/*
 * Converts configuration vendors into InternalVendor objects and keeps their order. Missing
 * strings and id lists become empty values, while namespaces, data retention and URLs stay null
 * when absent and are converted by the private helpers when present.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalVendor

internal fun ConfigVendor.toInternalVendor(): InternalVendor {
    // Only purposeIds, legIntPurposeIds and essentialPurposeIds are copied into new mutable lists,
    // so changes to them leave the ConfigVendor untouched, while the other lists are assigned as
    // they are. A null usesNonCookieAccess counts as false, and isFirstParty is true only when the
    // parsed type is FIRST_PARTY.
    return InternalVendor(
        id = id.orEmpty(),
        name = name.orEmpty().trim(),
        privacyPolicyUrl = privacyPolicyUrl,
        namespace = namespace.orEmpty(),
        namespaces = namespaces?.toNamespaces(),
        purposeIds = (purposeIds ?: emptyList()).toMutableList(),
        legIntPurposeIds = (legIntPurposeIds ?: emptyList()).toMutableList(),
        iabId = iabId,
        flexiblePurposeIds = flexiblePurposeIds ?: emptyList(),
        specialPurposeIds = specialPurposeIds ?: emptyList(),
        featureIds = featureIds ?: emptyList(),
        specialFeatureIds = specialFeatureIds ?: emptyList(),
        cookieMaxAgeSeconds = cookieMaxAgeSeconds,
        usesNonCookieAccess = usesNonCookieAccess == true,
        deviceStorageDisclosureUrl = deviceStorageDisclosureUrl,
        dataDeclaration = dataDeclaration,
        dataRetention = dataRetention?.toInternalVendorEntry(),
        urls = urls?.toVendorUrls(),
        didomiId = didomiId,
        deletedDate = deletedDate,
        essentialPurposeIds = (essentialPurposeIds ?: emptyList()).toMutableList(),
        isFirstParty = ConfigVendor.PartyType.fromValue(typeAsString) == ConfigVendor.PartyType.FIRST_PARTY
    )
}

private fun Collection<ConfigVendor.Url>.toVendorUrls(): List<Vendor.Url> {
    return map {
        it.toVendorUrl()
    }
}

private fun ConfigVendor.DataRetention.toInternalVendorEntry() = InternalVendor.DataRetention(
    stdRetention = stdRetention,
    purposes = purposes,
    specialPurposes = specialPurposes
)

private fun ConfigVendor.Url.toVendorUrl() = Vendor.Url(
    langId = langId,
    privacy = privacy,
    legIntClaim = legIntClaim
)

/**
 * Maps each vendor in iteration order; an empty collection gives an empty list.
 */
internal fun Collection<ConfigVendor>.toInternalVendors(): List<InternalVendor> {
    return map { it.toInternalVendor() }
}
