/*
 * Extends Cmp with Sourcepoint settings, passing the feature-by-purpose mapping and version hash
 * unchanged to the base class.
 */
package se.synenia.prenly.domain.consentmanagement

class SourcepointCmp(
    featureByPurpose: FeatureByPurpose,
    versionHash: String,
    val config: Config
): Cmp(featureByPurpose, versionHash) {

    data class Config(
        val accountId: Int,
        val propertyId: Int,
        val propertyName: String,
        val privacyManagerId: String,
        val purposeIds: Map<Purpose, List<String>>
    )

}
