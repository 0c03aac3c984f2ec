/*
 * Loads the IAB purpose, feature and special-feature texts for the selected language and keeps
 * them in translations, which getTranslations returns as null until loadTranslations runs. English
 * is built straight from the loaded IAB configuration. Other languages are fetched as JSON through
 * remoteFilesHelper, with caching and a bundled asset fallback, then retried once with the
 * regional language code and parsed with Gson. A missing result or any exception falls back to the
 * English configuration.
 */
package io.didomi.sdk

internal class PurposeTranslationsLoader(
    private val remoteFilesHelper: RemoteFilesHelper,
    private val contextHelper: SdkEnvironment,
    private val languagesHelper: TranslationManager,
    private val configurationRepository: ConfigLoader,
) {
    /**
     * The version appears in the URL, the cache file name and the asset name, so changing it
     * switches all three together.
     */
    private val version = 3
    private val gson = com.google.gson.Gson()
    private var translations: PurposesTranslations? = null

    private val currentLanguage: String
        get() = languagesHelper.selectedLanguageCode

    /**
     * For locale "fr", the cache file is "didomi_iab_purposes_translations_v3_fr" and the asset is
     * "didomi_iab_purposes_v3_fr.json". The cache expires after 604800 seconds.
     */
    private fun createRemoteRequest(locale: String) = RemoteFile(
        contextHelper.getPurposesUrl(version, locale),
        cacheFileName = "didomi_iab_purposes_translations_v${version}_$locale",
        fallbackFilePathInAssets = "didomi_iab_purposes_v${version}_$locale.json",
        validateRemoteFileAsJSON = true,
        cacheFileExpirationInSeconds = 604800,
        updateTimeout = 1000L
    )

    fun getTranslations() = translations

    private fun buildFallbackTranslations() {
        configurationRepository.loadedIabConfig.let { configuration ->
            translations = PurposesTranslations(
                internalSpecialPurposes = configuration.specialPurposes,
                configPurposes = configuration.purposes,
                internalFeatures = configuration.features,
                internalSpecialFeatures = configuration.specialFeatures
            )
        }
    }

    fun loadTranslations() {
        // When the normalized locale is "en", no request is made, because the configuration
        // already holds English texts.
        if (LocaleUtils.normalizeLocale(currentLanguage) == "en") {
            buildFallbackTranslations()
            return
        }

        // This local copy is updated on fallback, so later logs name the language last tried,
        // while this.currentLanguage still reads the original selection.
        var currentLanguage = currentLanguage

        try {

            var purposesJsonString = remoteFilesHelper.getRemoteContent(createRemoteRequest(currentLanguage))
            if (purposesJsonString == null) {
                // Try the fallback language if the requested one could not be loaded
                languagesHelper.getRegionalLanguageCode(currentLanguage).let { fallbackLanguage ->
                    if (fallbackLanguage != currentLanguage) {
                        Log.e(
                            "Unable to download the purpose translations for `${this.currentLanguage}`, using `$fallbackLanguage` as fallback"
                        )
                        currentLanguage = fallbackLanguage
                        purposesJsonString = remoteFilesHelper.getRemoteContent(createRemoteRequest(fallbackLanguage))
                    }
                }
            }

            // Fallback to English
            if (purposesJsonString == null) {
                Log.e(
                    "Unable to download the purpose translations for `$currentLanguage`, using `english` as fallback"
                )
                buildFallbackTranslations()
                return
            }

            // Malformed JSON throws here and is handled by the catch below.
            translations = gson.fromJson(purposesJsonString, PurposesTranslations::class.java)
        } catch (e: Exception) {
            // This catch also covers exceptions from the remote content calls, so every failure
            // ends with the English translations.
            Log.e("Unable to load the purpose translations for `$currentLanguage`, using `english` as fallback", e)
            buildFallbackTranslations()
        }
    }
}
