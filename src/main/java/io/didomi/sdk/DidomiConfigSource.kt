/*
 * Declares the configuration contract that implementations fill in: vendor, purpose and special
 * feature lists, two translation maps and the language settings.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.models.SpecialFeature
import com.google.gson.annotations.SerializedName

internal interface DidomiConfigSource {
    val vendors: List<InternalVendor>

    val specialFeatures: List<SpecialFeature>

    val purposes: List<InternalPurpose>

    /**
     * Both translation maps are typed as mutable, so holders of this interface can change entries
     * in place.
     */
    val translations: MutableMap<String, String>

    val defaultTranslations: MutableMap<String, String>

    val languages: Languages

    /**
     * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use,
     * and keys missing from the JSON keep these defaults, such as "en" for the default language.
     */
    data class Languages(
        @SerializedName("available") val available: Set<String> = emptySet(),
        @SerializedName("default") val defaultLanguage: String = "en",
        @SerializedName("defaultCountries") val defaultCountries: Map<String, String> = emptyMap(),
        @SerializedName("supportedScripts") val supportedScripts: Map<String, Set<String>> = emptyMap(),
        @SerializedName("fallbackCodes") val fallbackCodes: Map<String, String> = emptyMap()
    )
}
