/*
 * Derives text alignments, colors, sizes, typefaces and ready-made TextTheme bundles from the
 * theme preferences held by a ThemeProvider. Each value is computed once, on first read through
 * lazy, and then cached, so later changes to the provider's configuration are not picked up. Most
 * values try a specific preference first, then the general one, then a fixed default or a provider
 * color. The TextTheme values combine a provider drawable and color with one of the resolved
 * typefaces.
 */
package io.didomi.sdk

import android.graphics.Typeface

/**
 * Lazily resolved alignments, colors, sizes, typefaces and text styles derived from the theme configuration.
 */
internal class ThemeTextStyles(
    private val themeProvider: ThemeProvider
) {

    /**
     * A null descriptionAlignment falls back to the shared alignment before Alignment.fromValue
     * maps it.
     */
    val descriptionAlignment: AppConfiguration.Theme.ContentThemeConfig.Alignment by lazy {
        AppConfiguration.Theme.ContentThemeConfig.Alignment.fromValue(
            themeProvider.themeConfig.preferences.descriptionAlignment
                ?: themeProvider.themeConfig.preferences.alignment
        )
    }

    val titleAlignment: AppConfiguration.Theme.ContentThemeConfig.Alignment by lazy {
        AppConfiguration.Theme.ContentThemeConfig.Alignment.fromValue(
            themeProvider.themeConfig.preferences.titleAlignment
                ?: themeProvider.themeConfig.preferences.alignment
        )
    }

    val primarySize: Int by lazy {
        // Resolves a color int: descriptionTextColor, else textColor, each parsed by
        // ColorContrastHelper, else the provider's contrast color.
        themeProvider.themeConfig.preferences.descriptionTextColor?.let {
            ColorContrastHelper.parseColor(it)
        } ?: themeProvider.themeConfig.preferences.textColor?.let {
            ColorContrastHelper.parseColor(it)
        } ?: themeProvider.contrastColor
    }

    val primarySizeFloat: Float by lazy {
        // For example, with no descriptionTextSize and a textSize of 14 the result is 14f, and
        // with neither the result is 16f.
        themeProvider.themeConfig.preferences.descriptionTextSize?.toFloat()
            ?: themeProvider.themeConfig.preferences.textSize?.toFloat()
            ?: 16f
    }

    /**
     * Font families are turned into slugs before loading; with no title or general family the
     * typeface is null.
     */
    val titleTypeface: Typeface? by lazy {
        (themeProvider.themeConfig.preferences.titleFontFamily
            ?: themeProvider.themeConfig.preferences.fontFamily)?.toSlug()
                ?.let { fontSlug -> themeProvider.resourcesHelper.loadTypeface(fontSlug) }
    }

    val secondaryTypefaceFallback: Typeface? by lazy {
        (themeProvider.themeConfig.preferences.titleFontFamily
            ?: themeProvider.themeConfig.preferences.fontFamily)?.toSlug()
                ?.let { fontSlug -> themeProvider.resourcesHelper.loadTypeface(fontSlug) }
    }

    val secondaryTypefaceAlt: Typeface? by lazy {
        (themeProvider.themeConfig.preferences.descriptionFontFamily
            ?: themeProvider.themeConfig.preferences.fontFamily)?.toSlug()
                ?.let { fontSlug -> themeProvider.resourcesHelper.loadTypeface(fontSlug) }
    }

    val primaryTypeface: Typeface? by lazy {
        // Uses only the general font family, with no title or description override.
        themeProvider.themeConfig.preferences.fontFamily?.toSlug()
                ?.let { fontSlug -> themeProvider.resourcesHelper.loadTypeface(fontSlug) }
    }

    val titleColor: Int by lazy {
        themeProvider.themeConfig.preferences.titleTextColor?.let {
            ColorContrastHelper.parseColor(it)
        } ?: themeProvider.themeConfig.preferences.textColor?.let {
            ColorContrastHelper.parseColor(it)
        } ?: themeProvider.contrastColor
    }

    val titleSizeFloat: Float by lazy {
        // Follows the same chain as the description size, but with 18f as the final default.
        themeProvider.themeConfig.preferences.titleTextSize?.toFloat()
            ?: themeProvider.themeConfig.preferences.textSize?.toFloat()
            ?: 18f
    }

    /**
     * Both button styles use the general typeface and differ only in drawable and color.
     */
    val primaryButtonStyle: TextTheme by lazy {
        TextTheme(themeProvider.primaryButtonDrawable, themeProvider.primaryButtonColor, primaryTypeface)
    }

    val secondaryButtonStyle: TextTheme by lazy {
        TextTheme(themeProvider.secondaryButtonDrawable, themeProvider.secondaryButtonColor, primaryTypeface)
    }

    val secondaryTitleStyle: TextTheme by lazy {
        TextTheme(null, themeProvider.contrastColor, primaryTypeface)
    }

    val primaryTitleStyle: TextTheme by lazy {
        TextTheme(null, themeProvider.linkColor, primaryTypeface)
    }

    val primaryStyle: TextTheme by lazy {
        TextTheme(null, themeProvider.contrastColor, secondaryTypefaceAlt)
    }

    val secondaryStyle: TextTheme by lazy {
        TextTheme(null, themeProvider.translucentColor, secondaryTypefaceAlt)
    }

    val primaryLinkStyle: TextTheme by lazy {
        TextTheme(null, themeProvider.contrastColor, titleTypeface)
    }

    val secondaryLinkStyle: TextTheme by lazy {
        TextTheme(null, themeProvider.translucentColor, titleTypeface)
    }

    /**
     * The only non-button style with a background, a rounded drawable that the provider creates on
     * first read.
     */
    val captionStyle: TextTheme by lazy {
        TextTheme(themeProvider.createRoundedDrawable(), themeProvider.contrastColor, primaryTypeface)
    }

    companion object
}
