package io.didomi.sdk

/**
 * Required ids for purpose & vendors.
 */
internal data class RequiredIds(
    val consentPurposes: Set<String> = emptySet(),
    val legIntPurposes: Set<String> = emptySet(),
    val consentVendors: Set<String> = emptySet(),
    val legIntVendors: Set<String> = emptySet()
)
