package io.didomi.sdk

import java.util.Locale

internal object LocaleUtils {

    /**
     * Checks if the specified locale is supported given a set of supported locales.
     * Locales are compared directly and with their separators replaced by a dash.
     *
     * @param locales Set of supported locales
     * @param locale The locale to check (e.g., "pt-BR")
     * @return true if any of the supported locales matches the specified locale
     */
    fun isLocaleSupported(locales: Set<String>?, locale: String?): Boolean =
        !locale.isNullOrBlank() && !locales.isNullOrEmpty() && locales.any {
            localesMatch(
                it,
                locale
            )
        }

    /**
     * Compares two locales.
     */
    fun localesMatch(locale1: String?, locale2: String?): Boolean {
        // Null or blank input never matches, even when both sides are blank.
        if (locale1.isNullOrBlank() || locale2.isNullOrBlank()) {
            return false
        }

        // Compare directly, then with separators replaced by a dash
        return locale1.equals(locale2, true) || Regexes.separatorPattern.replace(locale1, "-").equals(
            Regexes.separatorPattern.replace(locale2, "-"),
            true
        )
    }

    /**
     * Finds the best matching locale for the default locale.
     *
     * Priority order for locale matching:
     * - available locale matching the default locale
     * - language-COUNTRY, with the country set for the language in 'defaultCountries'
     * - locale set for the language in 'fallbackCodes'
     * - available locale starting with the language only
     *
     * @param locales All available locales
     * @return The best matching locale, or null if none found
     */
    fun findBestLocale(
        locales: Set<String>,
        defaultCountries: Map<String, String>,
        supportedScripts: Map<String, Set<String>>,
        fallbackCodes: Map<String, String>,
        defaultLocale: Locale?
    ): String? {
        // Step 1: Use the language of the default locale
        val language = defaultLocale?.language
        // Country configured for this language, if any
        val countryCode = language?.let { defaultCountries[it] }

        // Get fallback locale if available
        val fallbackLanguage = language?.let { fallbackCodes[it] }

        // Return null if no locale is available or no default locale is given
        if (locales.isEmpty() || defaultLocale == null) return null

        // Step 2: Try to match with exact locale format (language or language-region or language-script)
        val exactMatch = locales.firstOrNull {
            // First match wins, so the set's iteration order decides between several matching
            // entries.
            localesMatch(
                it,
                defaultLocale.resolveLocaleTag(supportedScripts)
            )
        }
        if (exactMatch != null) return exactMatch

        // Step 3a: If countries set, check if any of language-COUNTRY is available
        if (defaultCountries.isNotEmpty()) {
            // If country code is not null or blank, try to match language-COUNTRY
            if (!countryCode.isNullOrBlank()) {
                // For example, "pt" with country "BR" gives "pt-BR". The built string is returned,
                // not the entry from locales, so its case or separator can differ from that entry.
                val countryLocale = "$language-$countryCode"
                if (isLocaleSupported(locales, countryLocale)) {
                    return countryLocale
                }
            }
        }

        // Step 3b: If fallback locale, check if fallback locale is available
        if (!fallbackLanguage.isNullOrBlank() && isLocaleSupported(
                locales,
                fallbackLanguage
            )
        ) return fallbackLanguage

        // Step 4: Try to match with language only
        val languageOnly = defaultLocale.language
        // Last resort. It runs only after the exact, country and fallback checks all fail.
        return findMatchingLocale(locales, languageOnly)
    }

    /**
     * Returns the part of the locale before the first separator.
     */
    fun normalizeLocale(locale: String): String = Regexes.separatorPattern.split(locale)[0]

    /**
     * Finds a locale that matches the given language by its main code.
     *
     * @param locales Set of available locales
     * @param locale Language (ISO-639) code to match
     * @return A matching locale or null if none found
     */
    private fun findMatchingLocale(locales: Set<String>, locale: String) =
        locales.firstOrNull {
            // This is a case-sensitive prefix test on the raw entry, so "pt" matches both "pt-BR"
            // and "pt_PT".
            it.startsWith(
                normalizeLocale(locale)
            )
        }

    /**
     * Converts a language code to a Locale, falling back to the device locale
     * if the code is not valid.
     *
     * @param language Language code to convert to Locale
     * @return A Locale object representing the language code
     */
    fun toLocale(language: String?): Locale {
        return if (language.matchesCustomPatternB()) {
            val code = language as String
            if (Regexes.separatorPattern.containsMatchIn(code)) {
                // Only the first two parts are used. For example, "zh-Hant-TW" gives language "zh"
                // and complement "Hant", and "TW" is dropped.
                val parts = Regexes.separatorPattern.split(code)
                // Case is mapped with Locale.ENGLISH, so the device locale can't change the
                // result. A Turkish device, for example, would map "I" differently.
                buildLocale(
                    parts[0].lowercase(Locale.ENGLISH),
                    parts[1]
                )
            } else Locale(code)
        } else Locale.getDefault()
    }

    private fun buildLocale(language: String, complement: String): Locale {
        // A complement accepted by both checks becomes a country, because this test runs first.
        if (complement.matchesCustomPatternA()) {
            return Locale(language, complement.uppercase(Locale.ENGLISH))
        }
        if (complement.matchesCustomPatternC()) {
            return Locale.Builder()
                .setLanguage(language)
                .setScript(complement.capitalizeAbbreviation())
                .build()
        }
        // A complement that fails both checks is dropped, and only the language is kept.
        return Locale(language)
    }
}
