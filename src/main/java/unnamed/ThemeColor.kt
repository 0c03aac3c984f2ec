package unnamed

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import se.synenia.prenly.domain.model.color.DualColor

/** A configured light/dark colour with the app's colour resource where it is unset. */
class ThemeColor(private val color: PageColor) {
    /** In night mode the dark colour, else the light one; unset or unparsable gives the default resource. */
    fun resolve(context: Context): Int {
        val night = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        return (if (night) color.dark ?: color.light else color.light)?.let(::parseColor)
            ?: ContextCompat.getColor(context, color.default)
    }
}

fun themeColorOf(color: DualColor?, @ColorRes default: Int) = ThemeColor(color orDefault default)
