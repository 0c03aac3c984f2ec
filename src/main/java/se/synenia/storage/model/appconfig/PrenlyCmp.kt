/*
 * Consent platform subtype stored with type "prenly", holding a version hash, the
 * purpose-to-feature map and the texts and expiry times of the consent dialog. versionHash and
 * config are required, and featureByPurpose decodes to an empty map when absent. Config nests the
 * texts: an introduction and a custom-settings component, each with an optional heading and HTML
 * description, plus a list of purposes. Both expiry times decode to 0 when their keys are missing.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * featureByPurpose keeps the raw feature and purpose names.
 */
@Serializable
@SerialName(PrenlyCmp.TYPE)
data class PrenlyCmp(
    @SerialName("feature_by_purpose")
    val featureByPurpose: Map<String, List<String>> = emptyMap(),
    @SerialName("version_hash")
    val versionHash: String,
    val config: Config,
) : CmpStorageModel {
    companion object { const val TYPE = "prenly" }

    /**
     * Expiry times are in seconds.
     */
    @Serializable
    data class Config(
        val texts: PrenlyCmpTexts,
        @SerialName("consent_expires_in")
        val consentExpiresIn: Long = 0,
        @SerialName("fully_rejected_consent_expires_in")
        val fullyRejectedConsentExpiresIn: Long = 0,
    ) {
        /**
         * introduction and custom_settings must both be present; purposes decodes to an empty list
         * when absent.
         */
        @Serializable
        data class PrenlyCmpTexts(
            val introduction: PrenlyCmpTextComponent,
            @SerialName("custom_settings")
            val customSettings: PrenlyCmpTextComponent,
            val purposes: List<PrenlyPurposesTO> = emptyList(),
        )

        @Serializable
        data class PrenlyCmpTextComponent(
            val heading: String? = null,
            @SerialName("description_html")
            val descriptionHtml: String? = null,
        )

        /**
         * id is the only required field of a purpose; heading and descriptionHtml may be null.
         */
        @Serializable
        data class PrenlyPurposesTO(
            val id: String,
            val heading: String? = null,
            @SerialName("description_html")
            val descriptionHtml: String? = null,
        )
    }
}
