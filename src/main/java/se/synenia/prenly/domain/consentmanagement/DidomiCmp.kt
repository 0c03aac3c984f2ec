package se.synenia.prenly.domain.consentmanagement

class DidomiCmp(
    featureByPurpose: FeatureByPurpose,
    versionHash: String?,
    val config: Config
) : Cmp(featureByPurpose, versionHash) {

    /**
     * purposeIds holds the Didomi purpose id of each purpose that has one; vendorIdsByFeature the
     * Didomi vendor ids each feature needs consent for.
     */
    data class Config(
        val apiKey: String,
        val noticeId: String?,
        val purposeIds: Map<Purpose, String>,
        val vendorIdsByFeature: Map<Feature, List<String>>
    )
}
