package se.synenia.prenly.reader.variantconfiguration

import se.synenia.prenly.domain.reporting.model.StatisticsModule

/**
 * The settings an app variant is built with: its name and version, links, which screens it
 * offers, the default text-to-speech voice, the OAuth redirect URI parts and the analytics
 * reporters it always starts (those the app config's statistics modules name come at run time).
 */
data class AppVariantConfig(
    val appName: String,
    val appVariant: String,
    val versionName: String,
    val versionCode: Int,
    val privacyPolicyUrl: String,
    val analyticsReporterConfigurations: List<StatisticsModule>,
    val defaultTtsVoice: String,
    val shouldClearIssues: Boolean,
    val showInstructions: Boolean,
    val showVoiceSelectPage: Boolean,
    val authRedirectScheme: String,
    val authRedirectHost: String,
    val authRedirectBasePath: String,
    val authRedirectLoginPathSuffix: String,
    val authRedirectLogoutPathSuffix: String,
    val authRedirectLogoutErrorPathSuffix: String
)
