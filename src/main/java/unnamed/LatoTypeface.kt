package unnamed

import android.content.Context
import android.graphics.Typeface

/** The weights the app's Lato text comes in. */
enum class TypefaceWeight(val style: Int) {
    REGULAR(Typeface.NORMAL),
    BOLD(Typeface.BOLD),
}

/** The app's Lato typeface in the given weight (res/font: copies of a sans-serif font the build machine has). */
fun Context.loadLatoTypeface(weight: TypefaceWeight = TypefaceWeight.REGULAR): Typeface =
    androidx.core.content.res.ResourcesCompat.getFont(
        this,
        if (weight == TypefaceWeight.BOLD) se.synenia.media.reader.R.font.lato_bold else se.synenia.media.reader.R.font.lato_regular,
    ) ?: Typeface.create(Typeface.SANS_SERIF, weight.style)
