/*
 * Adds Usercentrics settings, with service id lists keyed by Cmp.Feature, to the arguments it
 * forwards to Cmp.
 */
package se.synenia.prenly.domain.consentmanagement

class UsercentricsCmp(
    featureByPurpose: FeatureByPurpose,
    versionHash: String,
    val config: Config
): Cmp(featureByPurpose, versionHash) {

    data class Config(
        val settingsId: String,
        val serviceIdsByFeature: Map<Cmp.Feature, List<String>>
    )

}
