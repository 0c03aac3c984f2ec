/*
 * Chooses the UI language and turns translation keys or per-language custom content into display
 * strings. Construction picks a language from the device locale among the enabled languages,
 * builds the merged text table and the macros, then applies any language given in the initialize
 * parameters. Lookups try the merged publisher and distribution texts first, then localized
 * resources in the current and default languages, and finally return the key itself. The selected
 * code, the locale, the merged texts and the macros are shared state that setLanguage and reload
 * replace together.
 */
package io.didomi.sdk

import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class TranslationManager @Inject constructor(
    private val configurationRepository: ConfigurationRepository,
    private val resourcesHelper: LocalizedResources,
    initializeParameters: DidomiInitializeParameters
) {
    /**
     * Read on first use. It is the second choice for custom content and the language retried when
     * a resource text comes back blank.
     */
    val defaultLanguage: String by lazy {
        configurationRepository.loadedAppConfig.languages.defaultLanguage
    }

    /**
     * These maps are declared above the init block, so they are set before selectInitialLanguage
     * runs. If this map sends fr to FR, the regional code becomes fr-FR.
     */
    private val languageRegions: Map<String, String> = configurationRepository.loadedSdkConfig.languages.defaultCountries
    private val fallbackLanguages: Map<String, Set<String>> = configurationRepository.loadedSdkConfig.languages.supportedScripts
    private val languageAliases: Map<String, String> = configurationRepository.loadedSdkConfig.languages.fallbackCodes

    /**
     * The language codes available for use.
     */
    private val enabledLanguages: Set<String> by lazy {
        // Each enabled code is first expanded to its regional form, so the kept set holds entries
        // such as fr-FR where a region is configured. Only codes in the SDK's available list
        // survive the filter.
        val enabledLanguages = getRegionalLanguageCodes(configurationRepository.loadedAppConfig.languages.enabled)
        val supportedLanguages = configurationRepository.loadedSdkConfig.languages.available

        enabledLanguages.filter {
            LocaleUtils.isLocaleSupported(supportedLanguages, it)
        }.toSet()
    }

    var currentLocale: Locale = Locale.getDefault()

    /**
     * Resources coming from the distribution
     */
    private lateinit var distributedTexts: Map<String, Map<String, String>>

    /**
     * Resources coming from the publisher configuration
     */
    private lateinit var textsConfiguration: Map<String, Map<String, String>>

    /**
     * Resources coming from both distribution and publisher configuration
     */
    private lateinit var consolidatedTexts: Map<String, Map<String, String>>

    /**
     * Macros applied to resources translations
     */
    private lateinit var macros: Map<String, String>

    /**
     * The language code of the selected language among enabled languages
     */
    lateinit var selectedLanguageCode: String

    /**
     * This block runs after the property initializers above. selectInitialLanguage sets the
     * lateinit selectedLanguageCode and currentLocale, and the explicit code is applied last so it
     * can override the device-based choice.
     */
    init {
        selectInitialLanguage()
        updateUserInterface()

        // If setLanguage rejects the code, the result is ignored and the initial selection stays
        // in place.
        initializeParameters.languageCode?.let {
            setLanguage(it)
        }
    }

    private fun selectInitialLanguage() {
        val isDefaultLanguageEnabled: Boolean =
            LocaleUtils.isLocaleSupported(enabledLanguages, defaultLanguage)
        val matchedLanguage = LocaleUtils.findBestLocale(
            enabledLanguages,
            languageRegions,
            fallbackLanguages,
            languageAliases,
            Locale.getDefault()
        ) ?: ""

        // Priority is the best device-locale match among the enabled languages, then the
        // configured default if it is enabled, then the first enabled language, then the SDK's own
        // default.
        if (matchedLanguage.matchesCustomPatternB()) {
            applyLanguage(matchedLanguage)
        } else if (isDefaultLanguageEnabled) {
            applyLanguage(defaultLanguage)
        } else {
            if (enabledLanguages.isNotEmpty()) {
                applyLanguage(enabledLanguages.first())
            } else {
                applyLanguage(configurationRepository.loadedSdkConfig.languages.defaultLanguage)
            }
        }
    }

    private fun updateUserInterface() {
        distributedTexts = buildTexts()
        textsConfiguration = configurationRepository.loadedAppConfig.textsConfiguration

        // With putAll, a publisher key replaces the whole distribution entry for that key. The two
        // language maps are not merged per language.
        val mutableMap = distributedTexts.toMutableMap()
        mutableMap.putAll(textsConfiguration)
        consolidatedTexts = mutableMap
        // Rebuilding resets the macros to their defaults, so vendor counts added by
        // updateVendorCounts are lost after setLanguage or reload until that method is called
        // again.
        macros = buildDefaultMacros()
    }

    private fun buildTexts(): Map<String, Map<String, String>> {
        val texts = mutableMapOf<String, Map<String, String>>()
        val consentContent = configurationRepository.loadedAppConfig.preferences.content

        texts.putAll(
            mapOf(
                "preferences.content.agreeToAll" to consentContent.agreeToAll.orEmpty(),
                "preferences.content.disagreeToAll" to consentContent.disagreeToAll.orEmpty(),
                "preferences.content.save" to consentContent.save.orEmpty(),
                "preferences.content.text" to consentContent.text.orEmpty(),
                "preferences.content.title" to consentContent.title.orEmpty(),
                "preferences.content.textVendors" to consentContent.textVendors.orEmpty(),
                "preferences.content.subTextVendors" to consentContent.subTextVendors.orEmpty(),
            )
        )

        val noticeContent = configurationRepository.loadedAppConfig.notice.content

        texts.putAll(
            mapOf(
                "notice.content.notice" to noticeContent.noticeText,
                "notice.content.dismiss" to noticeContent.agreeButtonLabel,
                "notice.content.deny" to noticeContent.disagreeButtonLabel,
                "notice.content.learnMore" to noticeContent.learnMoreButtonLabel,
                "notice.content.privacyPolicy" to noticeContent.privacyPolicyLabel,
            )
        )
        return texts
    }

    private fun buildDefaultMacros(): Map<String, String> {
        val settings = configurationRepository.loadedAppConfig.app
        // The keys are the literal placeholder text. The quoted form also consumes the surrounding
        // double quotes, leaving only the site name.
        return mapOf(
            // macros in the form {...}
            "{privacyPolicyURL}" to settings.privacyPolicyURL,
            "{websiteName}" to settings.name,
            // macros in the form "{...}"
            "\"{website_name}\"" to settings.name
        )
    }

    /**
     * Works on a copy so the shared map is not changed. When a key appears in both maps, the
     * additional value wins.
     */
    private fun buildMacros(additionalMacros: Map<String, String>?): Map<String, String> {
        val result = macros.toMutableMap()
        if (!additionalMacros.isNullOrEmpty()) {
            result.putAll(additionalMacros)
        }
        return result
    }

    /**
     * Returns matching custom text as stored, with no macros or case transform. It falls back to
     * the resource translation for the key only when no custom text matches.
     */
    fun getCustomText(customContent: Map<String, String>?, key: String): String {
        return getCustomContent(customContent) ?: getTranslation(key)
    }

    fun getTexts(key: String): Map<String, String>? = consolidatedTexts[key]

    /**
     * Return the custom texts for the current language, then for the default language
     */
    private fun getCustomContent(customContent: Map<String, String>?): String? {
        // Example: with the selected code fr-FR, the default en and fr mapped to FR, a map holding
        // only en misses every fr variant and returns the en text.
        return getCustomTextForLanguage(customContent, selectedLanguageCode)
            ?: getCustomTextForLanguage(customContent, defaultLanguage)
    }

    /**
     * Return text for a single language code
     */
    private fun getCustomTextForLanguage(customContent: Map<String, String>?, languageCode: String): String? =
        customContent?.get(languageCode)
            ?: getBaseLanguageCustomText(customContent, languageCode)
            ?: getRegionalCustomText(customContent, languageCode)

    /**
     *  Check if there is a specific text for the regional language, eg "en-US" then check if we have text for the base
     *  language, eg "en".
     */
    private fun getRegionalCustomText(customContent: Map<String, String>?, languageCode: String): String? {
        // This only runs when normalizing changes the code. With en mapped to US, the code en-GB
        // tries en-US and then en, while a bare en returns null here.
        return LocaleUtils.normalizeLocale(languageCode).takeIf {
            it != languageCode
        }?.let { baseLanguageCode ->
            languageRegions[baseLanguageCode]?.let { region ->
                customContent?.get("$baseLanguageCode-$region")
            } ?: customContent?.get(baseLanguageCode)
        }
    }

    /**
     * Check if there is a specific text for the base language, eg "en" if the given language code is "en-US".
     */
    private fun getBaseLanguageCustomText(customContent: Map<String, String>?, languageCode: String): String? {
        // This is true only for a code equal to its base plus its configured region. With en
        // mapped to US, en-US looks up en here, while en-GB is left to getRegionalCustomText.
        return if (languageCode.isBaseLanguageOnly()) {
            customContent?.get(LocaleUtils.normalizeLocale(languageCode))
        } else {
            null
        }
    }

    private fun applyLanguage(languageCode: String) {
        currentLocale = LocaleUtils.toLocale(languageCode)
        selectedLanguageCode = languageCode
    }

    /**
     * Return the base language of the given locale followed by its region when one is configured
     */
    fun getRegionalLanguageCodeForLocale(locale: String): String {
        // Unlike getRegionalLanguageCode, the input is normalized first, so a full locale string
        // becomes its base language plus the configured region.
        val baseLanguageCode = LocaleUtils.normalizeLocale(locale)
        val region = languageRegions[baseLanguageCode] ?: return baseLanguageCode
        return "$baseLanguageCode-$region"
    }

    fun setLanguage(languageCode: String): ResultCode {
        // A code that fails matchesCustomPatternB is rejected with InvalidCode before any
        // matching, and the current language is left unchanged.
        if (!languageCode.matchesCustomPatternB()) {
            Log.e("Error, language '$languageCode' doesn't fit the requested format")
            return ResultCode.InvalidCode
        }

        // Matching uses the regionalized enabled set and the same region, script and alias maps as
        // the initial selection.
        val matchedLanguage = LocaleUtils.findBestLocale(
            enabledLanguages,
            configurationRepository.loadedSdkConfig.languages.defaultCountries,
            fallbackLanguages,
            configurationRepository.loadedSdkConfig.languages.fallbackCodes,
            LocaleUtils.toLocale(languageCode)
        ) ?: ""

        if (!matchedLanguage.matchesCustomPatternB()) {
            Log.e("Error, language '$languageCode' is not supported or not enabled.")
            return ResultCode.NotEnabled
        }

        // If rebuilding the texts throws after the language was applied, reload restores the
        // device-based selection and NotEnabled is returned.
        return try {
            applyLanguage(matchedLanguage)
            updateUserInterface()
            ResultCode.Success
        } catch (exception: Exception) {
            Log.e("Error, language '$matchedLanguage' is not supported.")
            reload()
            ResultCode.NotEnabled
        }
    }

    /**
     * Return the region for a given "iso2" language if available as "iso2-region"
     */
    fun getRegionalLanguageCode(language: String): String {
        // Example: with fr mapped to FR, fr gives fr-FR. A missing or empty region returns the
        // input unchanged.
        return languageRegions[language]?.takeIf { it.isNotEmpty() }?.let { region ->
            "$language-$region"
        } ?: language
    }

    private fun String.isBaseLanguageOnly(): Boolean {
        val normalized = LocaleUtils.normalizeLocale(this)
        return this == "$normalized-${languageRegions[normalized]}"
    }

    fun getLanguageForLocale(): String {
        // This is the default language for getTranslation. It is resolved from currentLocale, not
        // from selectedLanguageCode.
        return currentLocale.resolveLocaleTag(fallbackLanguages)
    }

    fun reload() {
        // Reruns the device-based selection, so any language set through setLanguage is discarded.
        selectInitialLanguage()
        updateUserInterface()
    }

    fun getCustomTranslation(customContent: Map<String, String>?, transform: TextCase = TextCase.NONE): String {
        return getCustomContent(customContent)
            ?.let {
                applyMacros(it, macros, transform)
            } ?: ""
    }

    fun getCustomTranslationWithDefault(
        customContent: Map<String, String>?,
        key: String,
        transform: TextCase = TextCase.NONE
    ): String {
        // Same lookup as getCustomTranslation, but a miss falls back to the resource translation
        // for the key with the same transform.
        return getCustomContent(customContent)
            ?.let {
                applyMacros(it, macros, transform)
            } ?: getTranslation(key, transform)
    }

    /**
     * Fallback chain: the merged text for the key, then the resource string in the current
     * locale's language, then the resource string in defaultLanguage if that is blank, then the
     * key itself.
     */
    fun getTranslatedText(
        key: String,
        transform: TextCase = TextCase.NONE,
        additionalMacros: Map<String, String>? = null
    ): String =
        getConsolidatedText(key, transform, additionalMacros) ?: run {
            getTranslation(key, transform, additionalMacros)
                .ifBlank {
                    getTranslation(key, transform, additionalMacros, defaultLanguage)
                }
                .ifBlank { key }
        }

    /**
     * Custom content gets the shared macros first and additionalMacros in a second pass. A blank
     * result becomes null, so getTranslatedText moves on to the resources.
     */
    private fun getConsolidatedText(
        key: String,
        transform: TextCase,
        additionalMacros: Map<String, String>?
    ): String? =
        getTexts(key)?.let { content ->
            getCustomTranslation(content, transform)
                .takeIf { it.isNotBlank() }
                ?.let { applyMacros(it, additionalMacros.orEmpty(), transform) }
        }

    fun getTranslation(
        key: String?,
        transform: TextCase = TextCase.NONE,
        additionalMacros: Map<String, String>? = null,
        language: String = getLanguageForLocale()
    ): String {
        if (key.isNullOrBlank()) {
            return ""
        }
        // Null or blank keys return an empty string. A resource string gets the shared macros
        // merged with additionalMacros, and a missing resource returns the key.
        return resourcesHelper.getLocalizedString(key, language)
            ?.let {
                applyMacros(it, buildMacros(additionalMacros), transform)
            } ?: key
    }

    private fun applyMacros(
        contentBeforeMacros: String,
        macros: Map<String, String>,
        transform: TextCase
    ): String {
        /*
            replace the macros with their value

            TODO We must revisit this code, what if the text contains a % since it's the character
                    used to identify a macro?
         */
        var content: String = contentBeforeMacros
        if (content.isBlank()) return ""

        // Macros with blank values are skipped, so their placeholders stay in the text. The % form
        // is replaced first so the prefix goes with the value: %{websiteName} with the name Shop
        // becomes Shop, not %Shop.
        macros.forEach { (macro, value) ->
            if (value.isNotBlank()) {
                content = content.replace("%$macro", value)
                    .replace(macro, value)
            }
        }

        // handle TextCase
        return content.transformCase(
            transform,
            currentLocale
        )
    }

    fun updateVendorCounts(allVendors: Int, iabVendors: Int, nonIABVendors: Int) {
        // Example: 120 vendors, 80 of them IAB and 40 non-IAB, make {numberOfPartners} read 120
        // wherever it appears.
        val mutableMap = macros.toMutableMap()

        mutableMap["{numberOfPartners}"] = allVendors.toString()
        mutableMap["{numberOfIABPartners}"] = iabVendors.toString()
        mutableMap["{numberOfNonIABPartners}"] = nonIABVendors.toString()

        macros = mutableMap
    }

    /**
     * Codes that share a regional form collapse into one entry in the returned set.
     */
    fun getRegionalLanguageCodes(languages: Set<String>): Set<String> =
        languages.map { getRegionalLanguageCode(it) }.toSet()
}
