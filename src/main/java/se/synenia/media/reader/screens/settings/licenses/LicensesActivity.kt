/*
 * Shows the licence text from a string resource in a scrolling text view, with the settings'
 * licences title.
 */
package se.synenia.media.reader.screens.settings.licenses

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import se.synenia.media.reader.R

/** The open-source libraries the app is built with and their licences. */
class LicensesActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.settings_licences)
        // The scroll view lets the long text be read in full. The padding is in raw pixels.
        setContentView(ScrollView(this).apply {
            addView(TextView(this@LicensesActivity).apply {
                setPadding(32, 32, 32, 32)
                setText(R.string.licenses_text)
            })
        })
    }

    companion object {
        fun buildIntent(context: Context) = Intent(context, LicensesActivity::class.java)
    }
}
