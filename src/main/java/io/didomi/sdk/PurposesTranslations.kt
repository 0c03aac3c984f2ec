/*
 * Holds Gson-parsed maps of purposes, special purposes, features, special features and data
 * categories, keyed by string id. Each nullable field is paired with a lazy property that swaps
 * null for an empty map, and the getters expose only those lazy values.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName

internal data class PurposesTranslations(
    @SerializedName("purposes") private val configPurposes: Map<String, ConfigPurpose>? = null,
    @SerializedName("specialPurposes") private val internalSpecialPurposes: Map<String, ConfigPurpose>? = null,
    @SerializedName("features") private val internalFeatures: Map<String, ConfigPurpose>? = null,
    @SerializedName("specialFeatures") private val internalSpecialFeatures: Map<String, ConfigPurpose>? = null,
    @SerializedName("dataCategories") private val internalDataCategories: Map<String, ConfigPurpose>? = null
) {
    /**
     * A JSON key that is absent leaves its field null. The lazy wrapper turns that into an empty
     * map on first read and returns the same cached map afterwards.
     */
    private val purposesLazy: Map<String, ConfigPurpose> by lazy {
        configPurposes ?: emptyMap()
    }

    private val dataCategoriesLazy: Map<String, ConfigPurpose> by lazy {
        internalDataCategories ?: emptyMap()
    }

    private val featuresLazy: Map<String, ConfigPurpose> by lazy {
        internalFeatures ?: emptyMap()
    }

    private val specialFeaturesLazy: Map<String, ConfigPurpose> by lazy {
        internalSpecialFeatures ?: emptyMap()
    }

    private val specialPurposesLazy: Map<String, ConfigPurpose> by lazy {
        internalSpecialPurposes ?: emptyMap()
    }

    /**
     * Callers get a non-null map every time and can iterate it without null checks.
     */
    fun getSpecialPurposes(): Map<String, ConfigPurpose> = specialPurposesLazy
    fun getFeatures(): Map<String, ConfigPurpose> = featuresLazy
    fun getPurposes(): Map<String, ConfigPurpose> = purposesLazy
    fun getSpecialFeatures(): Map<String, ConfigPurpose> = specialFeaturesLazy
    fun getDataCategories(): Map<String, ConfigPurpose> = dataCategoriesLazy
}
