/*
 * Serves strings, the tablet flag and density from a Resources object rebuilt for a requested
 * language, while colors and fonts come from the unchanged base context. getLocalizedString swaps
 * that Resources object only when the requested language differs from the stored tag.
 */
package io.didomi.sdk

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import javax.inject.Inject

internal open class LocalizedResources @Inject constructor(private val context: Context) {

    private lateinit var resources: Resources
    private var language: String? = null

    open fun getColor(resourceId: Int): Int = context.getColor(resourceId)

    open val isTablet: Boolean
        get() = resources.isTablet()

    init {
        // Builds the first resources with a null language, so resources is set before any getter
        // reads it.
        applyLanguage(language)
    }

    open val density: Float
        get() = resources.displayMetrics.density

    open fun getFont(name: String): Typeface? {
        val id = context.getResourceId(name, "font")
        return if (id > 0) {
            ResourcesCompat.getFont(context, id)
        } else null
    }

    open fun getLocalizedString(
        key: String,
        language: String?
    ): String? {
        if (!LocaleUtils.localesMatch(language, this.language)) {
            applyLanguage(language)
        }
        // Keys are prefixed, so "save" looks up the string resource named didomi_save; a lookup
        // without a positive id returns null.
        val resourceId = context.getResourceId(String.format("didomi_%s", key), "string")
        return if (resourceId > 0) {
            resources.getString(resourceId)
        } else null
    }

    private fun applyLanguage(language: String?) {
        // Copies the configuration so that the base context's own configuration is not changed.
        val config = Configuration(context.resources.configuration)
        config.setLocale(LocaleUtils.toLocale(language))
        context.createConfigurationContext(config).also {
            resources = it.resources
            // Stores the tag of the resulting locale, and later language checks compare against
            // that tag.
            this.language = config.locales[0].toLanguageTag()
        }
    }
}
