/*
 * Consent platform subtype stored with type "usercentrics": a required version hash and config,
 * plus a purpose-to-feature map that is empty when absent. The config needs a settings_id, and
 * service_ids_by_feature decodes to an empty map when missing.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(UsercentricsCmp.TYPE)
data class UsercentricsCmp(
    @SerialName("feature_by_purpose")
    val featureByPurpose: Map<String, List<String>> = emptyMap(),
    @SerialName("version_hash")
    val versionHash: String,
    val config: Config,
) : CmpStorageModel {
    companion object { const val TYPE = "usercentrics" }

    @Serializable
    data class Config(
        @SerialName("settings_id")
        val settingsId: String,
        @SerialName("service_ids_by_feature")
        val serviceIdsByFeature: Map<String, List<String>> = emptyMap(),
    )
}
