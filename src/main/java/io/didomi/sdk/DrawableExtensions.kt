/*
 * Draws a drawable into an ARGB_8888 bitmap at its intrinsic size, compresses it to PNG and
 * returns a base64 "data:image/png" URI. It returns an empty string for null or for drawables
 * without a positive intrinsic size, such as colour drawables that report -1.
 */
package io.didomi.sdk

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.Base64
import java.io.ByteArrayOutputStream

fun Drawable?.drawableToDataUri(): String {
    if (this != null && this.intrinsicWidth > 0 && this.intrinsicHeight > 0) {
        val bitmap: Bitmap = Bitmap.createBitmap(this.intrinsicWidth, this.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // draw paints into the drawable's bounds, so the bounds must cover the whole canvas.
        this.setBounds(0, 0, canvas.width, canvas.height)
        this.draw(canvas)

        // Write the bitmap to a PNG bytes stream and encode it to base64
        val byteStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream)
        // NO_WRAP leaves out line breaks, so the URI stays on one line.
        val base64 = Base64.encodeToString(byteStream.toByteArray(), Base64.NO_WRAP)
        return "data:image/png;base64,$base64"
    }

    return ""
}
