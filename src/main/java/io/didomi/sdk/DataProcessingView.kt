/*
 * Displays one data processing entry as a tinted bullet, a themed name and an optional retention
 * time badge inside an inflated layout. The layout is inflated once at construction and reused on
 * every bind call, so each call overwrites the text and styling of the same child views. The
 * retention badge is hidden when there is no retention label. Otherwise it shows the bold prefix
 * followed by the label on a rounded background. The accessibility label joins the name, prefix
 * and retention time, for example "Analytics, Retention: 12 months", or is just the name when
 * there is no retention label.
 */
package io.didomi.sdk

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

internal class DataProcessingView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Attaches the inflated children directly to this view, so bind only updates existing views
     * and never adds new ones.
     */
    private val binding = DataProcessingBinding
        .inflate(LayoutInflater.from(context), this, true)

    /**
     * Update the views with the parameter data processing
     */
    fun bind(
        index: Int,
        dataProcessingDisplay: DataProcessingDisplay,
        preferencesTheme: ThemeTextStyles
    ) {
        // Bullet point image view
        binding.bulletImage.apply {
            applyTint(preferencesTheme.primaryLinkStyle.textColor)
            // The top padding is half the name text's line height, which moves the bullet down
            // toward the middle of the name's first line.
            setPadding(0, binding.nameText.lineHeight / 2, 0, 0)
        }

        // Data processing name
        binding.nameText.apply {
            applyTheme(preferencesTheme.primaryLinkStyle)
            text = dataProcessingDisplay.label.trim()
        }

        // Retention time if available
        binding.retentionTimeText.let { retentionTimeTextView ->
            val retentionTimeLabel = dataProcessingDisplay.retentionTimeLabel

            // A null label hides the badge and takes up no space in the layout.
            if (retentionTimeLabel == null) {
                retentionTimeTextView.visibility = View.GONE
            } else {
                retentionTimeTextView.apply {
                    applyRoundedBackground(
                        R.color.didomi_retention_time_background,
                        4
                    )
                    // Keeps the primary style but forces black text, which sits on the fixed
                    // retention background color.
                    applyTheme(
                        preferencesTheme.primaryStyle.copy(
                            textColor = Color.BLACK
                        )
                    )
                    // With the prefix "Retention:" and the label "12 months", the markup becomes
                    // "<b>Retention:</b> 12 months" before it is turned into spans.
                    text = String.format(
                        "<b>%s</b> %s",
                        dataProcessingDisplay.retentionTimePrefix,
                        retentionTimeLabel
                    ).htmlToSpanned()
                }
            }
        }

        // Accessibility
        applyAccessibilityState(
            dataProcessingDisplay.retentionTimeLabel?.let { retentionTime ->
                "${dataProcessingDisplay.label}, ${dataProcessingDisplay.retentionTimePrefix} $retentionTime"
            } ?: dataProcessingDisplay.label,
            collectionItemPosition = index
        )
    }

    private fun TextView.applyRoundedBackground(color: Int, radius: Int) {
        val borderColorDrawable = GradientDrawable().apply {
            // The radius is given in dp and converted to pixels, so 4 at density 2.0 becomes 8
            // pixels.
            cornerRadius = radius * resources.displayMetrics.density
            setColor(context.getColor(color))
        }
        background = borderColorDrawable
    }

    companion object
}
