/*
 * Lets the user choose how long downloaded issues are kept. The choices are never (-1), 7, 14 or
 * 30 days, shown as radio buttons built in code. A tap writes the value to Preferences straight
 * away, without a save step.
 */
package se.synenia.media.reader.screens.settings.automaticdelete

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import se.synenia.media.reader.R
import se.synenia.media.reader.utils.Preferences

/** How many days downloaded issues are kept, or never deleted (-1); stored at once. */
class AutomaticDeleteActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.settings_automatic_delete)
        val current = Preferences.getAutoDeleteDays()
        val group = RadioGroup(this)
        listOf(-1, 7, 14, 30).forEach { days ->
            group.addView(RadioButton(this).apply {
                text = if (days == -1) getString(R.string.settings_automatic_delete_never) else getString(R.string.settings_automatic_delete_days, days)
                // If the stored value is none of the four choices, no button starts checked.
                isChecked = days == current
                setOnClickListener { Preferences.setAutoDeleteDays(days) }
            })
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Padding is given in raw pixels, not dp.
            setPadding(32, 32, 32, 32)
            addView(TextView(this@AutomaticDeleteActivity).apply { setText(R.string.settings_automatic_delete_info) })
            addView(group)
        })
    }
}
