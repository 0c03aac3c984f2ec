/*
 * Describes a vendor whose fields map to JSON keys through Gson's SerializedName, while Keep stops
 * shrinking from renaming them and breaking that mapping. Nested types hold the vendor's namespace
 * identifiers and its per-language links.
 */
package io.didomi.sdk

import androidx.annotation.Keep
import unnamed.LegacyApi
import com.google.gson.annotations.SerializedName

/**
 * Every parameter except isIAB has a default, so each caller must pass isIAB, and JvmOverloads
 * gives Java callers constructors that leave out trailing defaulted parameters.
 */
@Keep
data class Vendor @JvmOverloads constructor(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("name")
         val name: String = "",
        @SerializedName("namespaces")
         val namespaces: Namespaces? = null,
        @SerializedName("policyUrl")
        val policyUrl: String? = null,
        @SerializedName("purposeIds")
         val purposeIds: List<String> = emptyList(),
        @SerializedName("legIntPurposeIds")
         val legIntPurposeIds: List<String> = emptyList(),
        @SerializedName("featureIds")
         val featureIds: List<String> = emptyList(),
        @SerializedName("flexiblePurposeIds")
         val flexiblePurposeIds: List<String> = emptyList(),
        @SerializedName("specialFeatureIds")
         val specialFeatureIds: List<String> = emptyList(),
        @SerializedName("specialPurposeIds")
         val specialPurposeIds: List<String> = emptyList(),
        @SerializedName("urls")
         val urls: List<Url>? = null,
        @SerializedName("isIAB")
         val isIAB: Boolean
) {
    /**
     * The JSON key "num" fills the private field, which outside code reads through the
     * NumberProvider property and changes only through setNum.
     */
    @Keep
    data class Namespaces(
            @SerializedName("iab2")
            var iab2: String? = null,
            @SerializedName("num")
            private var number: Int? = null,
            @SerializedName("didomi")
            var didomi: String? = null) : NumberProvider {
        override val num: Int?
            get() = number

        fun setNum(number: Int?) {
            this.number = number
        }
    }

    /**
     * Each entry pairs a language id with that language's privacy link and legitimate-interest
     * claim link, and any of the three may be null.
     */
    @Keep
    data class Url(
            @SerializedName("langId")
            val langId: String? = null,
            @SerializedName("privacy")
            val privacy: String? = null,
            @SerializedName("legIntClaim")
             val legIntClaim: String? = null
    )

    // Alias of policyUrl
    @LegacyApi
    val privacyPolicyUrl: String?
        get() = policyUrl
}
