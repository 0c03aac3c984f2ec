package se.synenia.prenly.domain.consentmanagement

/**
 * Prenly's own consent dialog, configured by its texts and consent lifetimes.
 */
class PrenlyCmp(
    featureByPurpose: FeatureByPurpose,
    versionHash: String?,
    val config: Config
) : Cmp(featureByPurpose, versionHash) {

    data class Config(
        val texts: PrenlyCmpTexts,
        val consentExpiresIn: Long,
        val fullyRejectedConsentExpiresIn: Long
    ) {
        data class PrenlyCmpTexts(
            val introduction: PrenlyCmpTextComponent,
            val customSettings: PrenlyCmpTextComponent,
            val purposes: List<PrenlyPurposes>
        )

        data class PrenlyCmpTextComponent(
            val heading: String,
            val descriptionHtml: String
        )

        /**
         * A purpose as shown in the dialog; enabled and expanded are its switch and fold state.
         */
        data class PrenlyPurposes(
            val id: String,
            val heading: String,
            val descriptionHtml: String,
            val enabled: Boolean,
            val expanded: Boolean
        )
    }
}
