package se.synenia.media.reader.utils

import android.content.res.Resources
import android.view.View
import kotlin.math.roundToInt

object ViewUtils {
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    @JvmStatic
    fun spToPx(sp: Double): Int = (sp * Resources.getSystem().displayMetrics.scaledDensity).roundToInt()

    /** The view with the id in the nearest ancestor of view (view itself first) that holds one; null if none does. */
    @JvmStatic
    fun findViewById(id: Int, view: View): View? {
        var current: View? = view
        while (current != null) {
            current.findViewById<View>(id)?.let { return it }
            current = current.parent as? View
        }
        return null
    }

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
