/*
 * Derives the SDK's UI colors and button drawables from the loaded app configuration's theme,
 * falling back to fixed hex defaults when fields are blank or null. Every value is a lazy
 * property, so each is computed once on first access, reading
 * configurationRepository.loadedAppConfig through themeConfig at that moment; later configuration
 * changes are not reflected. Button colors resolve through ColorHelper, and both button drawables
 * are built by createButtonDrawableFor, which applies radius, border and fill from a ButtonTheme.
 */
package io.didomi.sdk

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import javax.inject.Inject
import androidx.core.graphics.ColorUtils

@Suppress("TooManyFunctions")
internal class ThemeProvider @Inject constructor(
    configurationRepository: ConfigurationRepository,
    val resourcesHelper: LocalizedResources,
) {
    // General color theme

    val primaryButtonDrawable by lazy {
        createButtonDrawableFor(buttonTheme.highlight, primaryButtonTextColor)
    }

    /**
     * Fallback chain: explicit textColor first, else a text color contrasting with the highlight
     * background, else the theme's default button color.
     */
    val primaryButtonColor by lazy {
        with(buttonTheme.highlight) {
            ColorHelper.parseColor(
                textColor ?: backgroundColor?.let { ColorHelper.getContrastingTextColor(it) }
                    ?: themeConfig.getDefaultButtonColor()
            )
        }
    }

    val secondaryButtonColor by lazy {
        with(buttonTheme.regular) {
            ColorHelper.parseColor(
                textColor ?: backgroundColor?.let { ColorHelper.getContrastingTextColor(it) } ?: "#000000"
            )
        }
    }

    /**
     * Used as the fill color of primaryButtonDrawable: the highlight button's background, or
     * themeConfig.color when that is null.
     */
    private val primaryButtonTextColor by lazy {
        ColorHelper.parseColor(buttonTheme.highlight.backgroundColor ?: themeConfig.color)
    }

    private val secondaryButtonTextColor by lazy {
        ColorHelper.parseColor(buttonTheme.regular.backgroundColor ?: SECONDARY_BUTTON_BACKGROUND_COLOR)
    }

    private val buttonTheme : AppConfiguration.Theme.ButtonsThemeConfig by lazy {themeConfig.buttonsThemeConfig}

    /**
     * Alpha is out of 255, so 10 is about 4% opaque, 32 about 13% and 179 about 70%, all over the
     * same contrast color.
     */
    private val alpha10Color by lazy { ColorUtils.setAlphaComponent(contrastColor, 10) }

    val alpha32Color by lazy { ColorUtils.setAlphaComponent(contrastColor, 32) }

    val translucentColor by lazy { ColorUtils.setAlphaComponent(contrastColor, 179) }

    /**
     * Text color contrasting with the theme background, treating a blank background as white.
     */
    val contrastColor: Int by lazy {
        ColorHelper.parseColor(
            ColorHelper.getContrastingTextColor(
                themeConfig.backgroundColor.takeIf { it.isNotBlank() } ?: "#FFFFFF"
            )
        )
    }

    val secondaryButtonDrawable : GradientDrawable by lazy { createButtonDrawableFor(buttonTheme.regular, secondaryButtonTextColor) }

    val backgroundColor by lazy {
        ColorHelper.parseColor(themeConfig.backgroundColor.takeIf { it.isNotBlank() } ?: DEFAULT_BACKGROUND_COLOR)
    }

    private val textColor by lazy {
        ColorHelper.parseColor(themeConfig.color.takeIf { it.isNotBlank() } ?: DEFAULT_TEXT_COLOR)
    }

    val historicLogoColor: Int by lazy {
        // Picks the dark logo resource when contrastColor is white, otherwise the light one.
        if (isColorUnset) resourcesHelper.getColor(R.color.didomi_dark_logo) else resourcesHelper.getColor(R.color.didomi_light_logo)
    }

    val linkColor: Int by lazy { ColorHelper.parseColor(themeConfig.linkColor) }

    // UI configuration

    val themeConfig by lazy { configurationRepository.loadedAppConfig.theme }

    /**
     * Reading this also instantiates adapterHelper, which receives this provider.
     */
    val isCustomThemeActive: Boolean by lazy { themeConfig.fullscreen || adapterHelper.boldEnabled }

    val adapterHelper: TextStyles by lazy { TextStyles(this) }

    val viewFactory: ThemeTextStyles by lazy { ThemeTextStyles(this) }

    val isColorUnset: Boolean by lazy {
        contrastColor == Color.WHITE
    }

    val hasLogoUrl: Boolean by lazy {
        themeConfig.linkColor.isNotBlank()
    }

    companion object {
        // Colors
        private const val DEFAULT_BACKGROUND_COLOR = "#FFFFFF"
        private const val DEFAULT_TEXT_COLOR = "#999999"
        private const val SECONDARY_BUTTON_BACKGROUND_COLOR = "#F0F0F0"
    }

    fun createRoundedDrawable() = GradientDrawable().apply {
        // 4 dp in pixels, e.g. density 2.0 gives an 8 px radius.
        cornerRadius = 4 * resourcesHelper.density
        setColor(alpha10Color)
    }

    private fun createButtonDrawableFor(
        buttonTheme: AppConfiguration.Theme.ButtonsThemeConfig.ButtonTheme,
        backgroundColor: Int
    ): GradientDrawable {
        val buttonDrawable = GradientDrawable()
        val sizesInDp = buttonTheme.sizesInDp

        // A null or non-numeric radius gives square corners; "8" stays 8 px, or becomes 16 px at
        // density 2.0 when sizesInDp is set.
        buttonTheme.borderRadius?.toFloatOrNull()?.let {
            val borderRadius = it.toFloat()
            buttonDrawable.cornerRadius =
                if (sizesInDp) borderRadius * resourcesHelper.density else borderRadius
        } ?: run {
            buttonDrawable.cornerRadius = 0f
        }

        val borderColor = buttonTheme.borderColor
        val borderWidth = buttonTheme.borderWidth?.toFloatOrNull()

        // A border is drawn only when both width and color are present; width is truncated before
        // scaling, so "1.5" at density 3.0 becomes 3 px.
        if (borderWidth != null && borderColor != null) {
            val width = borderWidth.toInt()
            buttonDrawable.setStroke(
                if (sizesInDp) (resourcesHelper.density * width).toInt() else width,
                ColorHelper.parseColor(borderColor)
            )
        } else {
            buttonDrawable.setStroke(0, 0)
        }

        buttonDrawable.setColor(backgroundColor)

        return buttonDrawable
    }
}
