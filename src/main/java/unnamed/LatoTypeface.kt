package unnamed

import android.content.Context
import android.graphics.Typeface

/** The weights the app's Lato text comes in. */
enum class TypefaceWeight(val style: Int) {
    REGULAR(Typeface.NORMAL),
    BOLD(Typeface.BOLD),
}

/**
 * The app's Lato typeface in the given weight; the app ships no Lato font file, so the system's
 * sans-serif family stands in for it.
 */
fun Context.loadLatoTypeface(weight: TypefaceWeight = TypefaceWeight.REGULAR): Typeface =
    Typeface.create(Typeface.SANS_SERIF, weight.style)
