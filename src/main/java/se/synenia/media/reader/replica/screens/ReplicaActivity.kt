package se.synenia.media.reader.replica.screens

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.media.reader.event.OpenIssueEvent
import se.synenia.media.reader.replica.screens.state.ReplicaSubDestination
import se.synenia.prenly.domain.model.IssueIdentifier

/**
 * The issue reader. Opened with the issue to show, the main publication it is read within, and
 * where in it to start; for now it shows which issue it holds.
 */
class ReplicaActivity : ComponentActivity() {

    val issueIdentifier: IssueIdentifier
        get() = IssueIdentifier(intent.getIntExtra(EXTRA_TITLE_ID, 0), intent.getStringExtra(EXTRA_ISSUE_ID))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { Text("${issueIdentifier.titleId}:${issueIdentifier.issueId}") }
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
