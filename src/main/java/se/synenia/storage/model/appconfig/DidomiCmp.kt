package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * featureByPurpose and vendorIdsByFeature keep the raw feature and purpose names.
 */
@Serializable
@SerialName(DidomiCmp.TYPE)
data class DidomiCmp(
    @SerialName("feature_by_purpose")
    val featureByPurpose: Map<String, List<String>> = emptyMap(),
    @SerialName("version_hash")
    val versionHash: String,
    val config: Config,
) : CmpStorageModel {
    companion object { const val TYPE = "didomi" }

    @Serializable
    data class Config(
        @SerialName("api_key")
        val apiKey: String,
        @SerialName("notice_id")
        val noticeId: String? = null,
        @SerialName("purpose_ids")
        val purposeIds: PurposeIds = PurposeIds(),
        @SerialName("vendor_ids_by_feature")
        val vendorIdsByFeature: Map<String, List<String>> = emptyMap(),
    )

    /**
     * The Didomi purpose id of each app purpose; null when the app purpose has none.
     */
    @Serializable
    data class PurposeIds(
        val functional: String? = null,
        val analytical: String? = null,
        val marketing: String? = null,
    )
}
