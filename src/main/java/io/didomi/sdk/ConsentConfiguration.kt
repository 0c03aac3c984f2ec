/*
 * Declares the read-only contract for a consent configuration: version numbers, an optional
 * last-updated string, a vendor count and keyed maps of purposes, features, data categories and
 * vendors, plus one mutator, setTcfVersion.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalVendor

internal interface ConsentConfiguration {
    fun setTcfVersion(version: Int)

    val version: Int

    val lastUpdated: String?

    val vendorCount: Int

    val tcfPolicyVersion: Int

    val purposes: Map<String, ConfigPurpose>

    val legitimateInterestPurposes: Map<String, ConfigPurpose>

    val specialPurposes: Map<String, ConfigPurpose>

    val features: Map<String, ConfigPurpose>

    val specialFeatures: Map<String, ConfigPurpose>

    val vendors: Map<String, InternalVendor>

    val dataCategories: Map<String, ConfigPurpose>
}
