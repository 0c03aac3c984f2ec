/*
 * Shows the titles for automatic downloads in a list. Each check is sent to the view model as a
 * CheckTitle action carrying the row's position, and the view model stores it. The list is redrawn
 * from every Loaded state the view model emits. While the state is Loading, the list is left as it
 * was.
 */
package se.synenia.media.reader.screens.settings.automaticdownload

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import se.synenia.media.reader.R
import se.synenia.media.reader.screens.settings.automaticdownload.state.AutomaticDownloadsAction
import se.synenia.media.reader.screens.settings.automaticdownload.state.AutomaticDownloadsState

/** Lists the titles whose new issues can be downloaded automatically; each check is stored at once. */
class AutomaticDownloadsActivity : AppCompatActivity() {
    private val viewModel: AutomaticDownloadsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_list)
        title = getString(R.string.settings_automatic_downloads)
        findViewById<TextView>(R.id.settings_list_info).setText(R.string.settings_automatic_downloads_info)
        // Positions are taken as indexes into the last submitted titles. The processor looks them
        // up in its current state.
        val adapter = AutomaticDownloadTitleAdapter { position, checked ->
            viewModel.sendAction(AutomaticDownloadsAction.CheckTitle(position, checked))
        }
        findViewById<RecyclerView>(R.id.settings_list).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // The save button is hidden because each check is stored as it is made.
        findViewById<Button>(R.id.settings_list_save).visibility = View.GONE
        lifecycleScope.launch {
            // Collects only while started. After a stop, collection restarts and redraws from the
            // latest state.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { (it as? AutomaticDownloadsState.Loaded)?.let { s -> adapter.submitList(s.titles) } }
            }
        }
    }

    companion object {
        fun buildIntent(context: Context) = Intent(context, AutomaticDownloadsActivity::class.java)
    }
}
