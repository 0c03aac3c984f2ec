/*
 * Tints an ImageView with one solid color in SRC_IN mode, which keeps the drawable's alpha shape.
 * It uses BlendModeColorFilter on API 29 and above and the Porter-Duff overload below that.
 */
package io.didomi.sdk

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.widget.ImageView

fun ImageView.applyTint(color: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        setColorFilter(BlendModeColorFilter(color, BlendMode.SRC_IN))
    } else {
        @Suppress("DEPRECATION")
        setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}
