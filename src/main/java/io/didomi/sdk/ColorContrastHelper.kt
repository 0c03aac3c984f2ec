package io.didomi.sdk

import android.graphics.Color
import androidx.core.graphics.ColorUtils

/**
 * Helper class to compute the right text color when a color is applied.
 *
 * The text color needs to be adjusted for accessibility. It sets text in black
 * or white, according to the background color.
 *
 * The contrast ratio between the text color and the background color should at least be 4.5:1.
 **/
internal object ColorContrastHelper {

    /**
     * The minimal contrast between the text and background colors to have them considered as accessible
     */
    private const val minContrast = 4.5

    /**
     * Compute the text color according to the contrast with background.
     *
     * It's white if the contrast with black is too low, black otherwise
     * @param color The color to be parsed in hex format (e.g. #ffffff)
     * @return the hex string of the color to use (white or black)
     */
    fun getContrastingTextColor(color: String): String {
        // Check that the color is a valid hex color
        if (!color.isHexColor()) {
            // If not, default to black
            return "#000000"
        }
        // A three-digit value such as "#fff" reaches here valid, and parseColor expands it to
        // "#ffffff" first.
        val backgroundColor = parseColor(color)
        // White is chosen only below minContrast; a value of exactly 4.5 keeps black.
        return if (ColorUtils.calculateContrast(backgroundColor, Color.BLACK) < minContrast) {
            "#ffffff"
        } else {
            "#000000"
        }
    }

    /**
     * Return the color associated to the hexadecimal format of the color.
     *
     * @param colorString The color to be parsed in hex format (e.g. #ffffff or #fff)
     * @return the color associated to the hex string
     */
    fun parseColor(colorString: String): Int {
        // Android's Color.parseColor does not take the "#rgb" form, so each digit is doubled
        // first, e.g. "#a3f" becomes "#aa33ff".
        val normalizedColor = if (colorString.matches(Regex("#[0-9a-f][0-9a-f][0-9a-f]", RegexOption.IGNORE_CASE))) {
            // Transform the string in 6 digit format
            colorString.replace(Regex("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])"), "#$1$1$2$2$3$3")
        } else if (colorString.isHexColor()) {
            colorString
        } else {
            "#05687b"
        }
        // Falls back to the same default color used for an unmatched string.
        return try {
            Color.parseColor(normalizedColor)
        } catch (e: Exception) {
            Log.e("Error parsing color $colorString", e)
            // Return a default color
            Color.parseColor("#05687b")
        }
    }

    /**
     * Check if the current string is following the expected format of hexadecimal colors
     * such as #FFFFFF or #7f00ff
     * @return **true** if format is matching
     */
    private fun String.isHexColor(): Boolean {
        // Anchored, case-insensitive: only "#" followed by exactly 3 or 6 hex digits matches, so
        // 8-digit values with alpha are rejected.
        return this.matches(Regex("^#([0-9a-f]{6}|[0-9a-f]{3})$", RegexOption.IGNORE_CASE))
    }
}
