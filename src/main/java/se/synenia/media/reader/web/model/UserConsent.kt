package se.synenia.media.reader.web.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The user's consent as the page sees it: the CMP in use, the app's own purposes, the TC string
 * and the CMP's purpose and vendor grants.
 */
@Serializable
data class UserConsent(
    @SerialName("module_type")
    val moduleType: String,
    @SerialName("prenly_purpose_consents_status")
    val prenlyPurposeConsentsStatus: PrenlyPurposeGrants?,
    @SerialName("tc_string")
    val tcString: String?,
    @SerialName("purpose_consents_status")
    val purposeConsentsStatus: Map<String, Boolean>,
    @SerialName("vendor_consents_status")
    val vendorConsentsStatus: Map<String, Boolean>,
) : JsBridgeOutData {
    @Serializable
    data class PrenlyPurposeGrants(
        val functional: Boolean,
        val analytical: Boolean,
        val marketing: Boolean,
    )
}
