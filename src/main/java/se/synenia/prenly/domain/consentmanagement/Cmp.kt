package se.synenia.prenly.domain.consentmanagement

/**
 * The consent management platform configured for the app. featureByPurpose tells which consent
 * purposes each app feature needs; versionHash identifies the configuration version.
 */
abstract class Cmp(
    val featureByPurpose: FeatureByPurpose,
    val versionHash: String?
) {
    /**
     * A consent purpose. A mandatory purpose counts as consented without asking the user.
     */
    enum class Purpose(val id: String, val mandatory: Boolean = false) {
        NECESSARY("necessary", mandatory = true),
        FUNCTIONAL("functional"),
        ANALYTICAL("analytical"),
        MARKETING("marketing")
    }

    /**
     * An app feature whose use depends on consent.
     */
    enum class Feature(val id: String) {
        ADS("ads"),
        PULSE("pulse"),
        PRENLYTICS("prenlytics"),
        KANTAR_SIFO("kantar_sifo")
    }
}

/**
 * The purposes each feature needs consent for.
 */
typealias FeatureByPurpose = Map<Cmp.Feature, List<Cmp.Purpose>>
