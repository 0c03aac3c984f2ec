/*
 * Gson request entry that pairs a DCS string with its DcsUser, written under the keys dcs and
 * dcs_user.
 */
package io.didomi.sdk

import io.didomi.sdk.consent.model.DcsUser
import com.google.gson.annotations.SerializedName

internal class DcsBatchSignatureRequestItem(
    @SerializedName("dcs")
    private var dcs: String,
    @SerializedName("dcs_user")
    private var user: DcsUser
) {
    /**
     * Equality and hashCode both use dcs and user, so entries with equal fields compare equal and
     * hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DcsBatchSignatureRequestItem) return false

        if (dcs != other.dcs) return false
        if (user != other.user) return false

        return true
    }

    override fun hashCode(): Int {
        var result = dcs.hashCode()
        result = 31 * result + user.hashCode()
        return result
    }

    override fun toString(): String {
        return "DcsBatchSignatureRequestItem(dcs=$dcs, user=$user)"
    }
}
