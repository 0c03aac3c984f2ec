/*
 * Gson model of a stored user consent status. Purposes and vendors are split into enabled and
 * disabled ID sets per basis, and the record also holds a user ID, created and updated strings,
 * consent strings and a raw regulation value. Every field has a default, and as data classes all
 * these types get structural equality and copy. Keep stops the classes from being removed or
 * renamed by shrinking.
 */
package io.didomi.sdk.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.Regulation

/**
 * The regulation string is private and defaults to the GDPR value, so callers read the typed
 * regulation property instead.
 */
@Keep
internal data class UserStatus(
    @SerializedName("purposes")
    val purposes: Purposes = Purposes(),
    @SerializedName("vendors")
    val vendors: Vendors = Vendors(),
    @SerializedName("user_id")
    val userId: String = "",
    @SerializedName("created")
    val created: String = "",
    @SerializedName("updated")
    val updated: String = "",
    @SerializedName("consent_string")
    val consentString: String = "",
    @SerializedName("addtl_consent")
    val additionalConsent: String = "",
    @SerializedName("didomi_dcs")
    val didomiDcs: String = "",
    @SerializedName("regulation")
    private val regulationString: String = Regulation.GDPR.value
) {

    /**
     * Derived from regulationString on each read, so an instance Gson fills field by field gets
     * its stored regulation too. It has no backing field, so only the raw string is stored. It may
     * be null.
     */
    val regulation: Regulation? get() = Regulation.fromValue(regulationString)

    /**
     * Unlike the other bases, essential is a plain set rather than an enabled and disabled pair.
     */
    @Keep
    data class Purposes(
        @SerializedName("global")
        val global: Ids = Ids(),
        @SerializedName("consent")
        val consent: Ids = Ids(),
        @SerializedName("legitimate_interest")
        val legitimateInterest: Ids = Ids(),
        @SerializedName("essential")
        val essential: Set<String> = emptySet()
    )

    /**
     * The three global sets sit beside the per-basis consent and legitimate interest sets.
     */
    @Keep
    data class Vendors(
        @SerializedName("global")
        val global: Ids = Ids(),
        @SerializedName("global_consent")
        val globalConsent: Ids = Ids(),
        @SerializedName("global_li")
        val globalLegitimateInterest: Ids = Ids(),
        @SerializedName("consent")
        val consent: Ids = Ids(),
        @SerializedName("legitimate_interest")
        val legitimateInterest: Ids = Ids()
    )

    /**
     * The enabled and disabled sets are independent, and this class does not check whether an ID
     * appears in both.
     */
    @Keep
    data class Ids(
        @SerializedName("disabled")
        val disabled: Set<String> = emptySet(),
        @SerializedName("enabled")
        val enabled: Set<String> = emptySet()
    )

}
