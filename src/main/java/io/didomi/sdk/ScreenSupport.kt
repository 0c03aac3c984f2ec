package io.didomi.sdk

import android.graphics.Typeface
import android.content.Context
import android.content.res.ColorStateList
import android.view.accessibility.AccessibilityManager
import android.view.animation.Interpolator
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import java.util.Locale

/** The text alignment the notice reads from a theme (the name its styles use for it). */
internal typealias FontWeight = AppConfiguration.Theme.ContentThemeConfig.Alignment

internal fun AppConfiguration.Theme.ContentThemeConfig.Alignment.Companion.fromName(value: String): FontWeight = fromValue(value)

/** A font family as the name of a font resource: lower case, other characters as underscores. */
internal fun String.toSlug(): String = lowercase(Locale.ROOT).replace(Regex("[^a-z0-9]+"), "_").trim('_')

@JvmName("toSlugOrNull")
internal fun toSlug(fontFamily: String?): String? = fontFamily?.toSlug()?.takeIf { it.isNotEmpty() }

internal fun LocalizedResources.getTypeface(slug: String): Typeface? = getFont(slug)

internal fun LocalizedResources.loadTypeface(slug: String): Typeface? = getFont(slug)

/** The primary button's text colour when the theme gives none: one that reads on the theme colour. */
internal fun AppConfiguration.Theme.getDefaultButtonColor(): String = ColorContrastHelper.getContrastingTextColor(color)

internal fun getAccessibilityManager(context: Context): AccessibilityManager =
    context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

/** True while touch exploration (TalkBack) is on. */
internal fun isTouchExplorationEnabled2(context: Context): Boolean = getAccessibilityManager(context).isTouchExplorationEnabled

/** Tints an image view's drawable. */
internal object TintHelper {
    fun setTintList(view: ImageView, tint: ColorStateList?) = ImageViewCompat.setImageTintList(view, tint)
}

/** The interpolator of the toggle's layout transition: ease in and out. */
internal class TransitionInterpolator(@Suppress("unused") private val type: Int) : Interpolator by FastOutSlowInInterpolator()

/* The notice's text styles under the names the text views read them by. */
internal val TextStyles.descriptionAlignment get() = primaryFontWeight
internal val TextStyles.descriptionFontFamily get() = primaryTypeface
internal val TextStyles.descriptionTextColor get() = primaryTextColor
internal val TextStyles.descriptionTextSize get() = primaryTextSize
internal val TextStyles.titleAlignment get() = secondaryFontWeight
internal val TextStyles.titleFontFamily get() = secondaryTypeface
internal val TextStyles.titleTextColor get() = secondaryTextColor
internal val TextStyles.titleTextSize get() = secondaryTextSize

/* The preferences' text styles under the names the text views read them by. */
internal val ThemeTextStyles.descriptionFontFamily get() = primaryTypeface
internal val ThemeTextStyles.descriptionTextColor get() = primarySize
internal val ThemeTextStyles.descriptionTextSize get() = primarySizeFloat
internal val ThemeTextStyles.titleFontFamily get() = titleTypeface
internal val ThemeTextStyles.titleTextColor get() = titleColor
internal val ThemeTextStyles.titleTextSize get() = titleSizeFloat
