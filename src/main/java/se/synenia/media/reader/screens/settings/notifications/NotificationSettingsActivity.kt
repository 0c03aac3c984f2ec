/*
 * Shows the push topics as a checkbox list and sends each check and the Save tap to the view
 * model. Rows come from the view model's Loaded state: each topic's name is paired with the user's
 * check at that index, or with the topic's own subscribed flag if the user hasn't touched it. The
 * Close side effect finishes the activity. Both state and side effects are collected only while
 * the activity is at least STARTED. Collection starts again on each return to STARTED, and the
 * StateFlow then redelivers its latest state.
 */
package se.synenia.media.reader.screens.settings.notifications

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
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
import se.synenia.media.reader.databinding.DownloadTitleContainerBinding
import se.synenia.media.reader.screens.settings.notifications.state.NotificationSettingsAction
import se.synenia.media.reader.screens.settings.notifications.state.NotificationSettingsSideEffect
import se.synenia.media.reader.screens.settings.notifications.state.NotificationSettingsState

/** The in-app notification settings: the configuration's topics, each checked or not; Save stores them. */
class NotificationSettingsActivity : AppCompatActivity() {
    private val viewModel: NotificationSettingsViewModel by viewModel()
    /**
     * Index i in this list is topic i in the state and the key i in userTopicSubscriptions. The
     * adapter reads this list directly, so it is replaced as a whole and only then is the adapter
     * notified.
     */
    private var rows: List<Pair<String, Boolean>> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_list)
        title = getString(R.string.settings_notifications)
        findViewById<TextView>(R.id.settings_list_info).setText(R.string.notification_topics)
        val list = findViewById<RecyclerView>(R.id.settings_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = TopicAdapter()
        findViewById<Button>(R.id.settings_list_save).setOnClickListener { viewModel.sendAction(NotificationSettingsAction.Save) }
        lifecycleScope.launch {
            // Leaving STARTED cancels both child collectors, and they are launched again when the
            // activity is started again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.state.collect { state ->
                        if (state is NotificationSettingsState.Loaded) {
                            // Example: topics A (subscribed) and B (not subscribed) with
                            // userTopicSubscriptions {1: true} give rows (A, true) and (B, true).
                            // A position missing from the map falls back to topic.subscribed.
                            rows = state.topics.mapIndexed { i, topic -> topic.name to (state.userTopicSubscriptions[i] ?: topic.subscribed) }
                            list.adapter?.notifyDataSetChanged()
                        }
                    }
                }
                // Only Close is acted on. The processor posts it only after the topics were
                // stored, so a failed save leaves the screen open.
                launch { viewModel.sideEffects.collect { if (it == NotificationSettingsSideEffect.Close) finish() } }
            }
        }
    }

    private inner class TopicAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The existing checkbox row layout is reused for each topic. The holder keeps no
            // fields, so onBindViewHolder binds the layout again from itemView.
            val binding = DownloadTitleContainerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return object : RecyclerView.ViewHolder(binding.root) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val binding = DownloadTitleContainerBinding.bind(holder.itemView)
            // The old listener is removed first, so setting isChecked on a recycled row doesn't
            // send a CheckTopic for the topic it showed before.
            binding.checkbox.setOnCheckedChangeListener(null)
            binding.checkbox.text = rows[position].first
            binding.checkbox.isChecked = rows[position].second
            // The position is read when the box changes, not captured at bind time. The resulting
            // state emission rebuilds rows and rebinds the list.
            binding.checkbox.setOnCheckedChangeListener { _, checked ->
                viewModel.sendAction(NotificationSettingsAction.CheckTopic(holder.adapterPosition, checked))
            }
        }

        override fun getItemCount() = rows.size
    }

    companion object {
        /**
         * No extras are needed, because the view model loads everything the screen shows.
         */
        fun buildIntent(context: Context) = Intent(context, NotificationSettingsActivity::class.java)
    }
}
