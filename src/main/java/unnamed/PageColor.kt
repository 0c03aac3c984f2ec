package unnamed

import androidx.annotation.ColorRes
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import se.synenia.prenly.domain.model.color.DualColor

/**
 * A colour as the configuration gives it, a light and a dark colour string, with the app's colour
 * resource shown when the configuration sets neither.
 */
data class PageColor(val light: String?, val dark: String?, @ColorRes val default: Int) {
    /** In night mode the dark colour, else the light one; unset or unparsable gives the default resource. */
    fun resolve(context: android.content.Context): Int {
        val night = context.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK ==
            android.content.res.Configuration.UI_MODE_NIGHT_YES
        return (if (night) dark ?: light else light)?.let(::parseColor)
            ?: androidx.core.content.ContextCompat.getColor(context, default)
    }
}

typealias Color = PageColor
typealias ColorValue = PageColor
typealias ComponentColor = PageColor

infix fun DualColor?.orDefault(@ColorRes default: Int) = PageColor(this?.lightColor, this?.darkColor, default)

fun DualColor?.colorOrDefault(@ColorRes default: Int) = orDefault(default)

fun DualColor?.compose(@ColorRes default: Int) = orDefault(default)

fun DualColor?.toColorOrDefault(@ColorRes default: Int) = orDefault(default)

/** In dark theme the dark colour, else the light one; an unparsable string counts as unset. */
@Composable
fun PageColor.toComposeColor(): androidx.compose.ui.graphics.Color {
    val value = (if (isSystemInDarkTheme()) dark ?: light else light)?.let { parseColor(it) }
    return value?.let { androidx.compose.ui.graphics.Color(it) } ?: colorResource(default)
}

fun parseColor(value: String): Int? = runCatching { android.graphics.Color.parseColor(value.trim()) }.getOrNull()

fun themeColorOf(color: DualColor?, @ColorRes default: Int) = color orDefault default
