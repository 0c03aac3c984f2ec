package io.didomi.sdk

import android.widget.TextView

/**
 * Performs the justification of the provided [TextView] using its own parameters
 */
internal class JustifyRunnable(
    private val textView: TextView,
    private val parameters: JustificationParameters
) : Runnable {

    /**
     * Each run lowers the spacing multiplier by 0.06, e.g. 1.0 to 0.94; the extra spacing is kept.
     */
    override fun run() {
        textView.justifyText(parameters)
        // Slightly decrease line spacing
        textView.setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier - 0.06f)
    }
}
