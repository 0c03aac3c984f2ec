package io.didomi.sdk

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintSet

/**
 * A [View] class to display the duration of a purpose retention time
 */
internal class RetentionTimeView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    companion object

    private val binding = RetentionTimeBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Binds the label and the retention duration to the views
     */
    fun bind(index: Int, label: String, durationLabel: String, preferencesTheme: ThemeTextStyles) {
        // theme bullet
        binding.textBullet.applyTheme(preferencesTheme.primaryLinkStyle)
        binding.textBullet.text = "\u2022"

        // theme label
        binding.textLabel.applyTheme(preferencesTheme.primaryLinkStyle)
        binding.textLabel.text = label

        // theme duration
        binding.textDuration.setRoundedBackground(R.color.didomi_retention_time_background, 4)
        // The text colour is fixed to black whatever the theme says, to match the fixed background
        // colour set above.
        binding.textDuration.applyTheme(preferencesTheme.primaryStyle.copy(textColor = Color.BLACK))
        val spannableString = SpannableString(durationLabel)
        // indexOfFirst gives -1 when there is no digit and 0 when the text starts with one, so
        // bold only applies when some text precedes the first digit.
        val indexOfDigit = spannableString.indexOfFirst { it.isDigit() }
        // the text before the first digit is shown in bold
        if (indexOfDigit > 0) {
            // The end index is exclusive and one before the digit, so the separator is left plain:
            // in "Duration: 6 months" the digit is at 10 and bold covers 0..8, "Duration:".
            spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, indexOfDigit - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.textDuration.text = spannableString

        // lineCount is only meaningful after layout, so the constraints are chosen in a global
        // layout callback.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener is removed on its first call, so the constraints are applied once
                // per bind.
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val set = ConstraintSet().apply {
                    clone(binding.root)

                    // if the label takes more than one line, then align the top of retention time view with the bottom of the purpose label
                    // else the retention time view is placed at the end of the purpose label
                    if (binding.textLabel.lineCount > 1) {
                        connect(binding.textLabel.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                        connect(binding.textDuration.id, ConstraintSet.TOP, binding.textLabel.id, ConstraintSet.BOTTOM)
                        connect(binding.textDuration.id, ConstraintSet.START, binding.textLabel.id, ConstraintSet.START)
                        val retentionTimeId = binding.textDuration.id
                        // These fields are only changed when the cloned set holds an entry for the
                        // duration view.
                        clear(retentionTimeId, ConstraintSet.END)
                    } else {
                        connect(binding.textLabel.id, ConstraintSet.END, binding.textDuration.id, ConstraintSet.START)
                        connect(binding.textDuration.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                        connect(binding.textDuration.id, ConstraintSet.START, binding.textLabel.id, ConstraintSet.END)
                        connect(binding.textDuration.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    }
                }

                // clone() and applyTo() here need binding.root to be a ConstraintLayout.
                set.applyTo(binding.root)
            }
        })

        // Apply Accessibility
        applyAccessibilityState(
            text = "$label, $durationLabel",
            position = index
        )
    }

    private fun TextView.setRoundedBackground(@ColorRes color: Int, radius: Int) {
        background = GradientDrawable().apply {
            // The radius is given in dp and converted to pixels: 4 at density 2.75 gives 11 px.
            this.cornerRadius = radius * resources.displayMetrics.density
            setColor(context.getColor(color))
        }
    }
}
