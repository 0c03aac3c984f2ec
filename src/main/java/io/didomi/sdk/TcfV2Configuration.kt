/*
 * Holds the TCF v2 part of the SDK configuration, read by Gson from the JSON keys named in
 * @SerializedName, and exposes it through DidomiConfigSource. Lazy properties convert the nullable
 * raw lists on first access and fall back to empty lists or a default Languages when the JSON
 * lacks them. Equality, hashing and toString cover only the six constructor fields, so the
 * translations and the derived lists never affect them.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.models.SpecialFeature
import com.google.gson.annotations.SerializedName

internal class TcfV2Configuration(
        @SerializedName("purposes") private val configPurposes: List<ConfigPurpose>? = null,
        @SerializedName("vendors") private val configVendors: List<ConfigVendor>? = null,
        @SerializedName("specialFeatures") private val internalSpecialFeatures: List<ConfigPurpose>? = null,
        @SerializedName("languages") private val internalLanguages: DidomiConfigSource.Languages? = null,
        @SerializedName("gdprCountryCodes") private val internalGdprCountryCodes: List<String>? = null,
        @SerializedName("metricsEvents") val metricsEvents: MetricsConfiguration? = null) : DidomiConfigSource {

    /**
     * The translation maps are mutable and replaceable, and they are left out of equals and
     * hashCode.
     */
    override var translations: MutableMap<String, String> = LinkedHashMap()
    override var defaultTranslations: MutableMap<String, String> = LinkedHashMap()

    private val gdprCountryCodeList by lazy {
        internalGdprCountryCodes ?: listOf<String>()
    }

    /**
     * Converted once on first read and then cached; a null vendors entry gives an empty list.
     */
    override val vendors: List<InternalVendor> by lazy {
        configVendors?.toInternalVendors() ?: listOf()
    }

    override val specialFeatures: List<SpecialFeature> by lazy {
        internalSpecialFeatures?.toSpecialFeatures() ?: listOf()
    }

    override val purposes: List<InternalPurpose> by lazy {
        configPurposes?.toInternalPurposes() ?: listOf()
    }

    override val languages: DidomiConfigSource.Languages by lazy {
        internalLanguages ?: DidomiConfigSource.Languages()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TcfV2Configuration) return false

        if (configPurposes != other.configPurposes) return false
        if (configVendors != other.configVendors) return false
        if (internalSpecialFeatures != other.internalSpecialFeatures) return false
        if (internalLanguages != other.internalLanguages) return false
        if (internalGdprCountryCodes != other.internalGdprCountryCodes) return false
        if (metricsEvents != other.metricsEvents) return false

        return true
    }

    override fun hashCode(): Int {
        // A 31-based fold over the same fields as equals, with null counting as 0; for example,
        // all-null fields give 0.
        var result = configPurposes?.hashCode() ?: 0
        result = 31 * result + (configVendors?.hashCode() ?: 0)
        result = 31 * result + (internalSpecialFeatures?.hashCode() ?: 0)
        result = 31 * result + (internalLanguages?.hashCode() ?: 0)
        result = 31 * result + (internalGdprCountryCodes?.hashCode() ?: 0)
        result = 31 * result + (metricsEvents?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Labels the output SDKConfigurationTCFV2 instead of using the class name.
        return "SDKConfigurationTCFV2(configPurposes=$configPurposes, configVendors=$configVendors, internalSpecialFeatures=$internalSpecialFeatures, internalLanguages=$internalLanguages, internalGdprCountryCodes=$internalGdprCountryCodes, metricsEvents=$metricsEvents)"
    }
}
