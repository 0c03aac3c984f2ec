package se.synenia.media.reader.utils

import android.content.res.Resources
import kotlin.math.roundToInt

object ViewUtils {
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    @JvmStatic
    fun spToPx(sp: Double): Int = (sp * Resources.getSystem().displayMetrics.scaledDensity).roundToInt()

    /** A mutable width and height in pixels. */
    class Size {
        @JvmField var width = 0
        @JvmField var height = 0

        fun set(width: Int, height: Int) {
            this.width = width
            this.height = height
        }
    }
}
