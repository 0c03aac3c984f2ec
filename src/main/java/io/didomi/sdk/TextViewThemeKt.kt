/*
 * Styles TextViews from the SDK theme. applyTextStyle picks values by TextStyle, applyTheme copies
 * a TextTheme onto the view, and applyAlignment sets gravity, handing justified text to
 * justifyOnLayout.
 */
package io.didomi.sdk

import android.graphics.Typeface
import android.widget.TextView

internal fun TextView.applyTextStyle(type: TextStyle, themeProvider: ThemeProvider) {
    when (type) {
        TextStyle.NOTICE_DESCRIPTION -> {
            // Notice styles read from themeProvider.adapterHelper and preferences styles from
            // themeProvider.viewFactory; each sets alignment, color, size in sp and typeface.
            applyAlignment(themeProvider.adapterHelper.descriptionAlignment, themeProvider.adapterHelper.descriptionFontFamily)
            setTextColor(themeProvider.adapterHelper.descriptionTextColor)
            textSize = themeProvider.adapterHelper.descriptionTextSize
            typeface = themeProvider.adapterHelper.descriptionFontFamily
            // Link color is set only when the theme reports a logo URL; otherwise links keep their
            // existing color.
            if (themeProvider.hasLogoUrl) {
                setLinkTextColor(themeProvider.linkColor)
            }
        }
        TextStyle.NOTICE_TITLE -> {
            applyAlignment(themeProvider.adapterHelper.titleAlignment, themeProvider.adapterHelper.titleFontFamily)
            setTextColor(themeProvider.adapterHelper.titleTextColor)
            textSize = themeProvider.adapterHelper.titleTextSize
            typeface = themeProvider.adapterHelper.titleFontFamily
        }
        TextStyle.PREFERENCES_DESCRIPTION -> {
            applyAlignment(themeProvider.viewFactory.descriptionAlignment, themeProvider.viewFactory.descriptionFontFamily)
            setTextColor(themeProvider.viewFactory.descriptionTextColor)
            textSize = themeProvider.viewFactory.descriptionTextSize
            typeface = themeProvider.viewFactory.descriptionFontFamily
            if (themeProvider.hasLogoUrl) {
                setLinkTextColor(themeProvider.linkColor)
            }
        }
        TextStyle.PREFERENCES_TITLE -> {
            applyAlignment(themeProvider.viewFactory.titleAlignment, themeProvider.viewFactory.titleFontFamily)
            setTextColor(themeProvider.viewFactory.titleTextColor)
            textSize = themeProvider.viewFactory.titleTextSize
            typeface = themeProvider.viewFactory.titleFontFamily
        }
        // PRIMARY and SECONDARY change only the text color, leaving size, typeface and gravity as
        // they were.
        TextStyle.PRIMARY -> {
            setTextColor(themeProvider.contrastColor)
        }
        TextStyle.SECONDARY -> {
            setTextColor(themeProvider.translucentColor)
        }
        else -> {
            // Noop
        }
    }
}

internal fun TextView.applyTheme(theme: TextTheme) {
    // The background is set through post, so it is applied from the view's message queue after
    // this call returns; a null background leaves the current one in place.
    theme.background?.let { background ->
        post { setBackground(background) }
    }

    setTextColor(theme.textColor)

    // A null typeface keeps the view's current one, while the text color above is always replaced.
    theme.typeface?.let {
        typeface = it
    }
}

private fun TextView.applyAlignment(
    alignment: AppConfiguration.Theme.ContentThemeConfig.Alignment,
    fontFamily: Typeface?
) {
    gravity = alignment.gravity
    if (alignment == AppConfiguration.Theme.ContentThemeConfig.Alignment.JUSTIFY) {
        // Passes whether a font family is configured; other alignments only set gravity.
        justifyOnLayout(fontFamily != null)
    }
}
