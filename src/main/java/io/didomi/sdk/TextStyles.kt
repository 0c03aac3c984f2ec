/*
 * Builds the notice's text and button styles from the theme configuration, each computed once on
 * first read and cached by lazy. Most values fall back from a description-specific or
 * title-specific setting to the general notice setting, then to a default such as the contrast
 * color or a fixed size. getStyleFor maps a ConsentStatusType to one of the three button styles,
 * which all share the notice font.
 */
package io.didomi.sdk

import android.graphics.Typeface

internal class TextStyles(private val themeProvider: ThemeProvider) {
    /**
     * Null when toSlug yields no slug, and then every style built with it carries no typeface.
     */
    private val defaultTypeface: Typeface? by lazy {
        toSlug(themeProvider.themeConfig.notice.fontFamily)?.let {
            themeProvider.resourcesHelper.getTypeface(it)
        }
    }

    val boldEnabled: Boolean by lazy { themeProvider.themeConfig.notice.stickyButtons }

    val primaryStyle: TextTheme by lazy {
        TextTheme(
            themeProvider.primaryButtonDrawable,
            themeProvider.primaryButtonColor,
            defaultTypeface
        )
    }

    val secondaryStyle: TextTheme by lazy {
        TextTheme(
            themeProvider.secondaryButtonDrawable,
            themeProvider.secondaryButtonColor,
            defaultTypeface
        )
    }

    val noneStyle: TextTheme by lazy {
        TextTheme(textColor = themeProvider.contrastColor, typeface = defaultTypeface)
    }

    val primaryLabelStyle: TextTheme by lazy {
        TextTheme(
            textColor = themeProvider.linkColor,
            typeface = defaultTypeface
        )
    }

    val primaryFontWeight: FontWeight by lazy {
        FontWeight.fromName(
            themeProvider.themeConfig.notice.descriptionAlignment
                ?: themeProvider.themeConfig.notice.alignment
        )
    }

    val primaryTypeface: Typeface? by lazy {
        toSlug(
            themeProvider.themeConfig.notice.descriptionFontFamily ?: themeProvider.themeConfig.notice.fontFamily
        )?.let {
            themeProvider.resourcesHelper.getTypeface(it)
        }
    }

    /**
     * Description color first, then the general text color, then the theme's contrast color; each
     * configured value goes through ColorContrastHelper.parseColor.
     */
    val primaryTextColor: Int by lazy {
        themeProvider.themeConfig.notice.descriptionTextColor?.let {
            ColorContrastHelper.parseColor(it)
        } ?: themeProvider.themeConfig.notice.textColor?.let {
            ColorContrastHelper.parseColor(it)
        } ?: themeProvider.contrastColor
    }

    /**
     * No description size and a textSize of 14 give 14f; when neither is set the result is 16f.
     */
    val primaryTextSize: Float by lazy {
        (themeProvider.themeConfig.notice.descriptionTextSize ?: themeProvider.themeConfig.notice.textSize)
            ?.toFloat() ?: 16f
    }

    val secondaryFontWeight: FontWeight by lazy {
        FontWeight.fromName(themeProvider.themeConfig.notice.titleAlignment ?: themeProvider.themeConfig.notice.alignment)
    }

    val secondaryTypeface: Typeface? by lazy {
        toSlug(
            themeProvider.themeConfig.notice.titleFontFamily ?: themeProvider.themeConfig.notice.fontFamily
        )?.let {
            themeProvider.resourcesHelper.getTypeface(it)
        }
    }

    val secondaryTextColor: Int by lazy {
        themeProvider.themeConfig.notice.titleTextColor?.let {
            ColorContrastHelper.parseColor(it)
        } ?: themeProvider.themeConfig.notice.textColor?.let {
            ColorContrastHelper.parseColor(it)
        } ?: themeProvider.contrastColor
    }

    /**
     * Same fallback as the primary size, but the title default is 24f.
     */
    val secondaryTextSize: Float by lazy {
        (themeProvider.themeConfig.notice.titleTextSize ?: themeProvider.themeConfig.notice.textSize)
            ?.toFloat() ?: 24f
    }

    /**
     * The when is exhaustive over the three statuses, so any new ConsentStatusType value must be
     * mapped here before the code compiles.
     */
    fun getStyleFor(format: ConsentStatusType): TextTheme {
        return when (format) {
            ConsentStatusType.PRIMARY -> primaryStyle
            ConsentStatusType.SECONDARY -> secondaryStyle
            ConsentStatusType.NONE -> noneStyle
        }
    }
}
