package se.synenia.media.reader.replica.screens

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import se.synenia.media.reader.R
import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.media.reader.event.OpenIssueEvent
import se.synenia.media.reader.replica.screens.state.ReplicaSubDestination
import se.synenia.media.reader.replica.interstitials.InterstitialAdViewModel
import se.synenia.media.reader.replica.screens.state.ReplicaScreenState
import se.synenia.media.reader.replica.screens.state.getReplicaScreenMode
import se.synenia.prenly.domain.model.IssueIdentifier

/**
 * The issue reader. Opened with the issue to show, the main publication it is read within, and
 * where in it to start; for now it shows which issue it holds, and the interstitial ad due at the
 * part and page it opens at until the ad closes itself.
 */
class ReplicaActivity : FragmentActivity() {

    private val replicaViewModel: ReplicaViewModel by viewModel()
    private val adViewModel: InterstitialAdViewModel by viewModel()

    val issueIdentifier: IssueIdentifier
        get() = IssueIdentifier(intent.getIntExtra(EXTRA_TITLE_ID, 0), intent.getStringExtra(EXTRA_ISSUE_ID))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { Text("${issueIdentifier.titleId}:${issueIdentifier.issueId}") }
        addContentView(
            FragmentContainerView(this).apply { id = R.id.replicaInterstitialContainer },
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
        )
        val partId = intent.getIntExtra(EXTRA_PART_ID, 1)
        val pageNr = intent.getIntExtra(EXTRA_PAGE_NR, -1)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                replicaViewModel.state.filterIsInstance<ReplicaScreenState.Loaded>()
                    .combine(adViewModel.collapsedAdSlots) { state, collapsed ->
                        state.data.publicationsData[issueIdentifier]?.replicaItems(getReplicaScreenMode(this@ReplicaActivity))
                            ?.filterIsInstance<InterstitialItem>()
                            ?.firstOrNull { pageNr in it.ad.pages && partId in it.ad.parts && it.adSlot !in collapsed[issueIdentifier].orEmpty() }
                    }
                    .distinctUntilChanged()
                    .collect(::showInterstitial)
            }
        }
    }

    private fun showInterstitial(item: InterstitialItem?) {
        val shown = supportFragmentManager.findFragmentById(R.id.replicaInterstitialContainer)
        if (item != null && shown?.tag == "interstitial-${item.id}") return
        supportFragmentManager.beginTransaction().apply {
            if (item != null) {
                replace(R.id.replicaInterstitialContainer, InterstitialFragment.newInstance(issueIdentifier, item.id), "interstitial-${item.id}")
            } else if (shown != null) {
                remove(shown)
            }
        }.commit()
    }

    /**
     * Opens the reader for each [OpenIssueEvent].
     */
    object IssueOpener {
        fun onEventMainThread(event: OpenIssueEvent) {
            val issue = event.mIssue?.identifier ?: event.mContextIssueIdentifier ?: return
            val context: Context = SyneniaReaderApplication.currentActivity ?: SyneniaReaderApplication.instance
            val intent = intent(context, event.mContextIssueIdentifier, issue, event.partId, event.articleId, event.pageNr)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    companion object {
        const val EXTRA_TITLE_ID = "title_id"
        const val EXTRA_ISSUE_ID = "issue_id"
        const val EXTRA_CONTEXT_TITLE_ID = "context_title_id"
        const val EXTRA_CONTEXT_ISSUE_ID = "context_issue_id"
        const val EXTRA_PART_ID = "part_id"
        const val EXTRA_ARTICLE_ID = "article_id"
        const val EXTRA_PAGE_NR = "page_nr"

        /** The reader for issueIdentifier, read within contextIssueIdentifier, opened at destination. */
        @JvmStatic
        fun startActivityWithDestinationIntent(
            context: Context,
            contextIssueIdentifier: IssueIdentifier?,
            issueIdentifier: IssueIdentifier,
            destination: ReplicaSubDestination,
        ): Intent = when (destination) {
            is ReplicaSubDestination.Article -> intent(context, contextIssueIdentifier, issueIdentifier, articleId = destination.articleId)
        }

        fun intent(
            context: Context,
            contextIssueIdentifier: IssueIdentifier?,
            issueIdentifier: IssueIdentifier,
            partId: Int = 1,
            articleId: Int = -1,
            pageNr: Int = -1,
        ): Intent = Intent(context, ReplicaActivity::class.java)
            .putExtra(EXTRA_TITLE_ID, issueIdentifier.titleId)
            .putExtra(EXTRA_ISSUE_ID, issueIdentifier.issueId)
            .putExtra(EXTRA_CONTEXT_TITLE_ID, (contextIssueIdentifier ?: issueIdentifier).titleId)
            .putExtra(EXTRA_CONTEXT_ISSUE_ID, (contextIssueIdentifier ?: issueIdentifier).issueId)
            .putExtra(EXTRA_PART_ID, partId)
            .putExtra(EXTRA_ARTICLE_ID, articleId)
            .putExtra(EXTRA_PAGE_NR, pageNr)
    }
}
