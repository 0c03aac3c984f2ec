/*
 * Returns the custom translation of the preferences content title, falling back to the app name
 * when that translation is empty.
 */
package io.didomi.sdk

internal object LocalizedTextResolver {
    fun resolveLanguage(configurationRepository: ConfigLoader, languagesHelper: TranslationManager): String {
        val language = languagesHelper.getCustomTranslation(
            configurationRepository.loadedAppConfig.preferences.content.title
        )
        return language.ifEmpty { configurationRepository.loadedAppConfig.app.name }
    }
}
