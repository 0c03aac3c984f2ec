/*
 * The activity builds nothing until the view model has an issue. Then it splits the pages into
 * pager items by screen mode, sets both adapters and moves the pager to the opening page. A second
 * coroutine, active only while the activity is started, matches the loaded interstitials against
 * the opening page and part and against the slots the ad view model reports collapsed. It swaps
 * the ad fragment whenever that match changes. The extras give the issue, part, article and page;
 * intent() in the companion writes them, and ReplicaViewModel reads the same title and issue keys.
 */
package se.synenia.media.reader.replica.screens

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import java.io.File
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import se.synenia.media.reader.R
import se.synenia.media.reader.activity.ArticleReaderActivity
import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.media.reader.databinding.ReplicaOverviewSpreadBinding
import se.synenia.media.reader.event.OpenIssueEvent
import se.synenia.media.reader.replica.interstitials.InterstitialAdViewModel
import se.synenia.media.reader.replica.screens.state.ReplicaScreenMode
import se.synenia.media.reader.replica.screens.state.ReplicaScreenState
import se.synenia.media.reader.replica.screens.state.ReplicaSubDestination
import se.synenia.media.reader.replica.screens.state.getReplicaScreenMode
import se.synenia.media.reader.screens.replicaoverview.adapter.items.SpreadItem
import se.synenia.media.reader.screens.replicaoverview.adapter.viewholder.PageViewHolder
import se.synenia.media.reader.utils.MediaThumbnailUtil
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier

/**
 * The issue reader. Opened with the issue to show, the main publication it is read within, and
 * where in it to start (an article's page, or a page): the issue's pages in a pager, single pages
 * in portrait and spreads in landscape, each drawn from tiles of its downloaded file; the overview
 * of its spreads, which jumps to the one tapped; reading mode; and the interstitial ad due at the
 * part and page it opens at until the ad closes itself.
 */
class ReplicaActivity : FragmentActivity() {

    /**
     * Both view models come from Koin; ReplicaViewModel takes the title and issue keys of this
     * intent's extras through its SavedStateHandle.
     */
    private val replicaViewModel: ReplicaViewModel by viewModel()
    private val adViewModel: InterstitialAdViewModel by viewModel()
    /**
     * The pager items in order, each holding the pages shown together: one page, or a spread's
     * pages in spread mode. It is empty until the issue arrives, and both adapters and
     * spreadIndexOf read it.
     */
    private var spreads: List<List<Issue.ReplicaPage>> = emptyList()

    /**
     * Rebuilt from the extras on each read; the title id is 0 and the issue id null when the
     * extras lack them.
     */
    val issueIdentifier: IssueIdentifier
        get() = IssueIdentifier(intent.getIntExtra(EXTRA_TITLE_ID, 0), intent.getStringExtra(EXTRA_ISSUE_ID))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_replica)
        val pager = findViewById<ViewPager2>(R.id.replicaPager)
        val overview = findViewById<RecyclerView>(R.id.replicaOverview).apply { layoutManager = LinearLayoutManager(this@ReplicaActivity) }
        // Shows or hides the overview list over the pager; choosing a spread in it hides it again.
        findViewById<View>(R.id.replicaOverviewButton).setOnClickListener {
            overview.visibility = if (overview.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        findViewById<View>(R.id.replicaReadingModeButton).setOnClickListener {
            // Reading mode is a separate activity for the same issue; this one is not finished and
            // stays beneath it.
            startActivity(ArticleReaderActivity.intent(this, issueIdentifier))
        }
        // These defaults match the ones intent() writes: part 1, and page -1 for no page asked
        // for, which spreadIndexOf turns into the first item.
        val partId = intent.getIntExtra(EXTRA_PART_ID, 1)
        val pageNr = intent.getIntExtra(EXTRA_PAGE_NR, -1)
        lifecycleScope.launch {
            // Suspends until the view model's issue request has produced an issue; nothing below
            // runs before then.
            val issue = replicaViewModel.issue.filterNotNull().first()
            // In spread mode, pages sharing a spreadId form one item, ordered by where each
            // spreadId first appears. For example, page 1 (A) and pages 2 and 3 (B) give [[1], [2,
            // 3]]. Otherwise each page is its own item.
            spreads = if (getReplicaScreenMode(this@ReplicaActivity) == ReplicaScreenMode.SPREAD) {
                issue.pages.groupBy { it.spreadId }.values.toList()
            } else {
                issue.pages.map { listOf(it) }
            }
            // The adapters are set only after spreads is filled, because both read it when
            // binding.
            pager.adapter = PagesAdapter()
            // A tapped overview spread moves the pager there without animation and closes the
            // overview.
            overview.adapter = OverviewAdapter(issue) { pageNumber ->
                pager.setCurrentItem(spreadIndexOf(pageNumber), false)
                overview.visibility = View.GONE
            }
            // An article named in the extras takes precedence over the page extra.
            val articlePage = issue.openedArticlePage()
            pager.setCurrentItem(spreadIndexOf(articlePage ?: pageNr), false)
        }
        // repeatOnLifecycle cancels this block on stop and runs it from the start on each start,
        // so the ad is picked again when the reader comes back.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                val openedIssue = replicaViewModel.issue.filterNotNull().first()
                val openedPage = openedIssue.openedArticlePage() ?: pageNr
                // Each time the loaded state or the collapsed slots change, this picks the first
                // interstitial of this issue, in the screen mode's item order. The ad must list
                // the opening page and part, and its slot must not be collapsed for this issue;
                // the pick is null when none fits. distinctUntilChanged passes on only a changed
                // pick, so an ad that collapses gives way to the next match or to null.
                replicaViewModel.state.filterIsInstance<ReplicaScreenState.Loaded>()
                    .combine(adViewModel.collapsedAdSlots) { state, collapsed ->
                        state.data.publicationsData[issueIdentifier]?.replicaItems(getReplicaScreenMode(this@ReplicaActivity))
                            ?.filterIsInstance<InterstitialItem>()
                            ?.firstOrNull { openedPage in it.ad.pages && partId in it.ad.parts && it.adSlot !in collapsed[issueIdentifier].orEmpty() }
                    }
                    .distinctUntilChanged()
                    .collect(::showInterstitial)
            }
        }
    }

    /** The pager position of the page or spread holding pageNumber; the first when none does. */
    /** The page of the article the reader was opened at, if the intent names one of the issue's articles. */
    private fun Issue.openedArticlePage(): Int? = articles.firstOrNull { it.id == intent.getIntExtra(EXTRA_ARTICLE_ID, -1) }?.pageNo

    /**
     * indexOfFirst gives -1 when no item holds the page, and that is raised to 0. With [[1], [2,
     * 3], [4, 5]], page 3 gives 1 and page -1 gives 0.
     */
    private fun spreadIndexOf(pageNumber: Int): Int = spreads.indexOfFirst { spread -> spread.any { it.pageNo == pageNumber } }.coerceAtLeast(0)

    /** Each pager item a page or a spread of pages side by side, each page a [ReplicaPageView] of its file. */
    private inner class PagesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = spreads.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LinearLayout(parent.context).apply {
                // ViewPager2 requires each page to fill it and throws for a smaller root.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = holder.itemView as LinearLayout
            // A recycled holder still holds the page views of the item it showed before.
            row.removeAllViews()
            for (page in spreads[position]) {
                // The path comes from the issue identifier and the page's media; ReplicaPageView
                // draws nothing when it is not an existing file.
                val file = File(MediaThumbnailUtil.getExistingMediaFilePath(issueIdentifier, page.media))
                // A width of 0 with weight 1 gives each page of the item an equal share of the
                // row, so a two-page spread splits it in half.
                row.addView(ReplicaPageView(row.context).apply { setPage(page.pageNo, page.media.id, file) },
                    LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
            }
        }
    }

    /** The overview: one [PageViewHolder] a spread, the page tapped shown in the pager. */
    private inner class OverviewAdapter(issue: Issue, private val onPage: (Int) -> Unit) : RecyclerView.Adapter<PageViewHolder>() {
        /**
         * The items are built from spreadId groups in every screen mode, so the overview always
         * lists spreads. Each shows its first page on the left and a second page on the right if
         * there is one; further pages are not listed. For example, page 1 (A) and pages 2 and 3
         * (B) give one row with 1 alone and one with 2 beside 3.
         */
        private val items = issue.pages.groupBy { it.spreadId }.map { (spreadId, pages) ->
            SpreadItem(spreadId, pages[0].pageNo, pages.getOrNull(1)?.pageNo, pages[0].media, pages.getOrNull(1)?.media, issueIdentifier, false)
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            PageViewHolder(ReplicaOverviewSpreadBinding.inflate(layoutInflater, parent, false))

        override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
            // The item the pager shows at the moment this row is bound; an empty list when the
            // position has no item.
            val current = spreads.getOrNull(findViewById<ViewPager2>(R.id.replicaPager).currentItem).orEmpty()
            // A row is marked when that item holds the row's left page, so in single-page mode
            // only the left page of a spread marks it.
            holder.bind(items[position], current.any { it.pageNo == items[position].leftPageNumber }) { _, pageNumber -> onPage(pageNumber) }
        }
    }

    /**
     * Keeps at most one interstitial fragment in the container, tagged with its item id.
     */
    private fun showInterstitial(item: InterstitialItem?) {
        val shown = supportFragmentManager.findFragmentById(R.id.replicaInterstitialContainer)
        // That ad is already shown, for instance when the collection restarts on start and picks
        // it again; replacing it would recreate its fragment.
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
            // Opens the event's own issue, else its context issue; with neither, nothing opens.
            val issue = event.mIssue?.identifier ?: event.mContextIssueIdentifier ?: return
            // Starts from the current activity when there is one, else from the application.
            val context: Context = SyneniaReaderApplication.currentActivity ?: SyneniaReaderApplication.instance
            val intent = intent(context, event.mContextIssueIdentifier, issue, event.partId, event.articleId, event.pageNr)
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * These extra keys are shared with ReplicaViewModel, which reads the title and issue keys from
     * its saved state.
     */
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

        /**
         * Without a context issue, the issue is its own context, so both context extras are always
         * written. The defaults are the ones onCreate falls back to.
         */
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
