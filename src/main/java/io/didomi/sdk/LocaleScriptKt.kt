package io.didomi.sdk

import java.util.Locale

/**
 * Convert Locale to IETF BCP47 locale tag
 *
 * Returns "language-script" when the script is listed in [supportedScripts] for the language,
 * otherwise "language-country", or only "language" when there is no country.
 * Returns an empty string when the language is blank.
 *
 * Examples:
 *  - Locale("fr")                    -> "fr"
 *  - Locale("en", "US")              -> "en-US"
 */
internal fun Locale.resolveLocaleTag(supportedScripts: Map<String, Set<String>>): String {
    val language = language
    if (language.isBlank()) return ""

    val script = script
    // The script is looked up under the language, e.g. Locale("zh", "TW", "Hant") with {"zh":
    // {"Hant"}} gives "zh-Hant" rather than "zh-TW".
    if (script.isNotBlank() && supportedScripts[this.language]?.contains(this.script) == true) {
        return "${this.language}-${this.script}"
    }

    val country = country
    return if (country.isBlank()) {
        language
    } else {
        "${this.language}-${this.country}"
    }
}
