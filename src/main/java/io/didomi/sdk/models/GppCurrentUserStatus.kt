/*
 * Holds purposes and vendors status maps plus a consent string under Gson JSON names. Its
 * toString, hashCode and equals all cover exactly these three fields, so two instances with equal
 * maps and equal strings count as equal.
 */
package io.didomi.sdk.models

import com.google.gson.annotations.SerializedName

internal class GppCurrentUserStatus(
    @SerializedName("purposes")
    private val purposes: Map<String, CurrentUserStatus.PurposeStatus> = mapOf(),
    @SerializedName("vendors")
    private val vendors: Map<String, CurrentUserStatus.VendorStatus> = mapOf(),
    @SerializedName("consent_string")
    private val consentString: String = ""
) {
    override fun toString(): String {
        return "GppCurrentUserStatus(" +
            "purposes=$purposes, " +
            "vendors=$vendors, " +
            "consentString=$consentString" +
            ")"
    }

    @Override
    override fun hashCode(): Int {
        // Folds the three field hashes in the same order that equals compares them, multiplying by
        // 31 at each step, so equal instances always hash equal.
        var result = purposes.hashCode()
        result = 31 * result + vendors.hashCode()
        result = 31 * result + consentString.hashCode()
        return result
    }

    @Override
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GppCurrentUserStatus) return false

        if (purposes != other.purposes) return false
        if (vendors != other.vendors) return false
        if (consentString != other.consentString) return false

        return true
    }
}
