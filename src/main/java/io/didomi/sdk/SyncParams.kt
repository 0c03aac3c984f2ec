/*
 * Holds the values sent in a consent sync request, from timestamps and device details to consent
 * choices and signature data. Equality and hashing are written out by hand so that the
 * synchronizedUserAuths array is compared by its contents, and two instances built from the same
 * state count as equal.
 */
package io.didomi.sdk

import io.didomi.sdk.consent.model.ConsentChoices
import io.didomi.sdk.user.model.UserAuth
import io.didomi.sdk.user.model.UserAuthParams
import java.util.Date

internal data class SyncParams(
    val created: Date,
    val updated: Date?,
    val lastSyncDate: Date?,
    val billable: Boolean?,
    val agent: String,
    val deviceId: String,
    val sdkVersion: String,
    val sourceType: String,
    val userAuth: UserAuth?,
    val synchronizedUserAuths: Array<UserAuthParams>?,
    val apiKey: String,
    val domain: String,
    val consentPurposes: ConsentChoices,
    val liPurposes: ConsentChoices,
    val consentVendors: ConsentChoices,
    val liVendors: ConsentChoices,
    val dcsSignatureRequired: Boolean,
    val dcsUserAuth: UserAuthParams?,
    val dcsValue: String?,
    val tcfcs: String?,
    val tcfv: Int?
) {
    /**
     * A data class would compare the array property by reference, so every field is checked here
     * by hand, primitives first, and the first mismatch returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as SyncParams
        if (billable != other.billable) return false
        if (dcsSignatureRequired != other.dcsSignatureRequired) return false
        if (tcfv != other.tcfv) return false
        if (created != other.created) return false
        if (updated != other.updated) return false
        if (lastSyncDate != other.lastSyncDate) return false
        if (agent != other.agent) return false
        if (deviceId != other.deviceId) return false
        if (sdkVersion != other.sdkVersion) return false
        if (sourceType != other.sourceType) return false
        if (userAuth != other.userAuth) return false
        // Two null arrays match and one null with one non-null never does; otherwise the elements
        // are compared pairwise in order using their own equals.
        if (synchronizedUserAuths != null) {
            if (other.synchronizedUserAuths == null) return false
            if (!synchronizedUserAuths.contentEquals(other.synchronizedUserAuths)) return false
        } else if (other.synchronizedUserAuths != null) return false
        if (apiKey != other.apiKey) return false
        if (domain != other.domain) return false
        if (consentPurposes != other.consentPurposes) return false
        if (liPurposes != other.liPurposes) return false
        if (consentVendors != other.consentVendors) return false
        if (liVendors != other.liVendors) return false
        if (dcsUserAuth != other.dcsUserAuth) return false
        if (dcsValue != other.dcsValue) return false
        if (tcfcs != other.tcfcs) return false

        return true
    }

    /**
     * Must stay consistent with equals: it mixes the same 21 fields, each step multiplying the
     * running value by 31 and adding the next field's hash.
     */
    override fun hashCode(): Int {
        // Null counts as 0; for example, billable null and dcsSignatureRequired true give 31 * 0 +
        // 1231 = 1231 after the next line.
        var result = billable?.hashCode() ?: 0
        result = 31 * result + dcsSignatureRequired.hashCode()
        result = 31 * result + (tcfv ?: 0)
        result = 31 * result + created.hashCode()
        result = 31 * result + (updated?.hashCode() ?: 0)
        result = 31 * result + (lastSyncDate?.hashCode() ?: 0)
        result = 31 * result + agent.hashCode()
        result = 31 * result + deviceId.hashCode()
        result = 31 * result + sdkVersion.hashCode()
        result = 31 * result + sourceType.hashCode()
        result = 31 * result + (userAuth?.hashCode() ?: 0)
        // contentHashCode hashes the elements, which matches contentEquals in equals; a null array
        // adds 0.
        result = 31 * result + (synchronizedUserAuths?.contentHashCode() ?: 0)
        result = 31 * result + apiKey.hashCode()
        result = 31 * result + domain.hashCode()
        result = 31 * result + consentPurposes.hashCode()
        result = 31 * result + liPurposes.hashCode()
        result = 31 * result + consentVendors.hashCode()
        result = 31 * result + liVendors.hashCode()
        result = 31 * result + (dcsUserAuth?.hashCode() ?: 0)
        result = 31 * result + (dcsValue?.hashCode() ?: 0)
        result = 31 * result + (tcfcs?.hashCode() ?: 0)
        return result
    }
}
