/*
 * Consent platform subtype stored with type "sourcepoint": a required version hash and config,
 * plus a purpose-to-feature map that is empty when absent.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(SourcepointCmp.TYPE)
data class SourcepointCmp(
    @SerialName("feature_by_purpose")
    val featureByPurpose: Map<String, List<String>> = emptyMap(),
    @SerialName("version_hash")
    val versionHash: String,
    val config: Config,
) : CmpStorageModel {
    companion object { const val TYPE = "sourcepoint" }

    /**
     * Every field but purposeIds is required, and accountId and propertyId decode as integers. A
     * missing purpose_ids falls back to an instance whose three lists are all null.
     */
    @Serializable
    data class Config(
        @SerialName("account_id")
        val accountId: Int,
        @SerialName("property_id")
        val propertyId: Int,
        @SerialName("property_name")
        val propertyName: String,
        @SerialName("privacy_manager_id")
        val privacyManagerId: String,
        @SerialName("purpose_ids")
        val purposeIds: PurposeIds = PurposeIds(),
    )

    /**
     * The Sourcepoint purpose ids of each app purpose; null when the app purpose has none.
     */
    @Serializable
    data class PurposeIds(
        val functional: List<String>? = null,
        val analytical: List<String>? = null,
        val marketing: List<String>? = null,
    )
}
