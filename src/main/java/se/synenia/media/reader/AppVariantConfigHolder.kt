/*
 * Keeps one process-wide AppVariantConfig that starts at built-in defaults. Any assignment
 * replaces it for every later reader.
 */
package se.synenia.media.reader

import se.synenia.prenly.reader.variantconfiguration.AppVariantConfig

/**
 * Holds the configuration of this app variant.
 */
object AppVariantConfigHolder {
    /**
     * JvmStatic gives Java callers static getter and setter methods. The defaults here configure
     * no analytics reporters, an sv-SE default TTS voice and the OAuth redirect scheme, host, base
     * path and suffixes.
     */
    @JvmStatic
    var appVariantConfig: AppVariantConfig = AppVariantConfig(
        appName = "Synenia Reader",
        appVariant = "synenia",
        versionName = "1.0",
        versionCode = 1,
        privacyPolicyUrl = "https://synenia.example/privacy",
        analyticsReporterConfigurations = emptyList(),
        defaultTtsVoice = "sv-SE",
        shouldClearIssues = false,
        showInstructions = true,
        showVoiceSelectPage = true,
        authRedirectScheme = "se.synenia.media.reader",
        authRedirectHost = "oauth",
        authRedirectBasePath = "/redirect",
        authRedirectLoginPathSuffix = "login",
        authRedirectLogoutPathSuffix = "logout",
        authRedirectLogoutErrorPathSuffix = "logout-error"
    )
}
