package se.synenia.media.reader.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import se.synenia.media.reader.R

/** The launcher: hosts the tabs (home, web, settings) in its fragment container. */
class StartPageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_page)
    }
}
