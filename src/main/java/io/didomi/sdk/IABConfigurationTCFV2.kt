/*
 * Holds an IAB TCF v2 vendor list as read by Gson through the SerializedName keys and exposes it
 * through ConsentConfiguration with non-null defaults. Every raw field is nullable; each public
 * property reads a lazy value that substitutes an empty map, version 0 or policy version 2 when
 * the key is absent, computed once on first access. vendorCount is not parsed but returns whatever
 * number was last passed to setTcfVersion.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalVendor
import com.google.gson.annotations.SerializedName
import java.util.Date

internal data class IABConfigurationTCFV2(
    @field:SerializedName("vendorListVersion") private val internalVersion: Int? = null,
    @field:SerializedName("lastUpdated") private val internalLastUpdated: String? = null,
    @field:SerializedName("features") private val internalFeatures: Map<String, ConfigPurpose>? = null,
    @field:SerializedName("purposes") val configPurposes: Map<String, ConfigPurpose>? = null,
    @field:SerializedName("specialFeatures") val internalSpecialFeatures: Map<String, ConfigPurpose>? = null,
    @field:SerializedName("vendors") private val configVendors: Map<String, ConfigVendor>? = null,
    @field:SerializedName("specialPurposes") private val internalSpecialPurposes: Map<String, ConfigPurpose>? = null,
    @field:SerializedName("dataCategories") private val internalDataCategories: Map<String, ConfigPurpose>? = null,
    @field:SerializedName("tcfPolicyVersion") private val internalTcfPolicyVersion: Int? = null
) : ConsentConfiguration {

    /**
     * Declared in the class body, so it is excluded from the data class equals, hashCode and copy;
     * it stays 0 until setTcfVersion is called.
     */
    private var cmpStatus = 0

    override val vendors: Map<String, InternalVendor> get() = vendorsMap

    override val version: Int get() = versionValue

    override val purposes: Map<String, ConfigPurpose> get() = purposesMap

    override val specialFeatures: Map<String, ConfigPurpose> get() = specialFeaturesMap

    /** The vendor list's purposes are also those a vendor may process on legitimate interest. */
    override val legitimateInterestPurposes: Map<String, ConfigPurpose> get() = purposesMap

    override val specialPurposes: Map<String, ConfigPurpose> get() = specialPurposesMap

    override val dataCategories: Map<String, ConfigPurpose> get() = dataCategoriesMap

    override val vendorCount: Int get() = cmpStatus

    override val features: Map<String, ConfigPurpose> get() = featuresMap

    override val lastUpdated: String? get() = internalLastUpdated

    override val tcfPolicyVersion: Int get() = tcfPolicyVersionValue

    private val versionValue by lazy {
        internalVersion ?: 0
    }

    private val featuresMap by lazy {
        internalFeatures ?: emptyMap()
    }

    /**
     * Keys are kept and each ConfigVendor is converted once via toInternalVendor; a missing
     * vendors key gives an empty map.
     */
    private val vendorsMap by lazy {
        configVendors?.mapValues { (_, value) -> value.toInternalVendor() } ?: emptyMap()
    }

    private val purposesMap by lazy {
        configPurposes ?: emptyMap()
    }

    private val specialFeaturesMap by lazy {
        internalSpecialFeatures ?: emptyMap()
    }

    private val specialPurposesMap by lazy {
        internalSpecialPurposes ?: emptyMap()
    }

    private val dataCategoriesMap by lazy {
        internalDataCategories ?: emptyMap()
    }

    /**
     * Defaults to 2 when tcfPolicyVersion is absent, unlike the vendor list version, which
     * defaults to 0.
     */
    private val tcfPolicyVersionValue by lazy {
        internalTcfPolicyVersion ?: 2
    }

    private val lastUpdatedDate: Date? by lazy {
        getLastUpdatedDate()
    }

    override fun setTcfVersion(tcfVersion: Int) {
        cmpStatus = tcfVersion
    }
}
