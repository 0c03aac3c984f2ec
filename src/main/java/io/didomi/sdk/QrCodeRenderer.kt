/*
 * Encodes text as a QR code with ZXing and paints it into an ARGB_8888 bitmap, one pixel per
 * matrix cell, black for set cells and white otherwise. It returns null instead of throwing when
 * the encoder rejects its arguments.
 */
package io.didomi.sdk

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix

internal object QrCodeRenderer {

    fun renderQrCode(content: String?, size: Int): Bitmap? {
        val matrix: BitMatrix = try {
            MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size)
        } catch (e: IllegalArgumentException) {
            // ZXing signals bad input such as empty content with IllegalArgumentException, so
            // callers get null rather than an exception.
            return null
        }

        // render the QR code matrix into a bitmap
        val width: Int = matrix.width
        val height: Int = matrix.height
        val bitmap: IntArray = IntArray(width * height)

        for (y in 0 until height) {
            // Pixels are stored row by row, so cell (x, y) lands at y * width + x; for example, x
            // = 3 and y = 2 in a 25-wide matrix gives index 53, which matches the stride of width
            // passed to setPixels.
            val offset = y * width

            for (x in 0 until width) {
                bitmap[offset + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }

        return Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        ).apply {
            setPixels(
                bitmap,
                0,
                width, 0, 0,
                width,
                height
            )
        }
    }
}
