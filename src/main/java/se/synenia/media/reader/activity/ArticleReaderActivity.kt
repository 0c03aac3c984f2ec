/*
 * Opens an issue's articles in template reading mode, one page per article, with a share action
 * for each. On create, the issue and its article template info are loaded off the main thread. Any
 * template file not yet on disk is downloaded with the Koin-provided HTTP client. Only then are
 * the pages handed to the pager. The companion builds the starting Intent with the same extras
 * keys that onCreate reads back.
 */
package se.synenia.media.reader.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import se.synenia.media.reader.R
import se.synenia.media.reader.thread.Dispatch
import se.synenia.media.reader.utils.RepositoryFactory
import se.synenia.media.reader.utils.SnackBarHelper
import se.synenia.media.reader.utils.StorageUtils
import se.synenia.prenly.domain.model.Article
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.Page
import se.synenia.prenlyapi.api.PrenlyApiConfiguration

/**
 * The article reader: the issue in its extras as template reading mode, one article page each,
 * whose pages can be shared. The issue and its articles come from the repository; a template not
 * yet on disk is fetched from the server into the title's template directory first.
 */
class ArticleReaderActivity : TemplateReadingModeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing title id falls back to 0. A missing issue id returns straight after
        // super.onCreate, leaving the pager empty.
        val identifier = IssueIdentifier(intent.getIntExtra(EXTRA_TITLE_ID, 0), intent.getStringExtra(EXTRA_ISSUE_ID) ?: return)
        lifecycleScope.launch {
            val issue = withContext(Dispatchers.IO) { runCatching { loadIssue(identifier) }.getOrNull() }
                ?: return@launch SnackBarHelper.showSnackBar(getString(R.string.an_error_occurred))
            // Passing null as context makes showPages use the issue's own identifier; every page
            // uses the article template.
            showPages(null, issue, issue.articles.map { Page(issue, ARTICLE_TEMPLATE, it) })
        }
    }

    private fun loadIssue(identifier: IssueIdentifier): Issue? {
        val repository = RepositoryFactory.obtainRepo()
        val issue = repository.requestIssue(identifier, false).data ?: return null
        // blockingFirst waits for the repository's first emission; when that emission carries no
        // data, no templates are fetched.
        val templates = repository.requestTemplateInfo(identifier, listOf(ARTICLE_TEMPLATE), false).blockingFirst().data.orEmpty()
        // The client comes from Koin's global container under the qualifier PrenlyApi, so that
        // definition must be loaded before this runs.
        val client = GlobalContext.get().get<OkHttpClient>(named("PrenlyApi"))
        for (template in templates) {
            // The directory depends on the title id and the template's checksum, so a new checksum
            // gives a new path and forces a fresh download. An existing file is reused as is.
            val file = File(StorageUtils.getTemplateDir(identifier.titleId, template.checksum), "${template.name}.mustache")
            if (file.isFile) continue
            // For title id 12 and a template named article, this is the configured base URL
            // followed by titles/12/templates/article.mustache.
            val url = PrenlyApiConfiguration.fromSettings(this).baseUrl + "titles/${identifier.titleId}/templates/${template.name}.mustache"
            // use closes the response after the body is read, or after the error is thrown.
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) error("HTTP ${response.code} for $url")
                file.parentFile?.mkdirs()
                // The parent directory is created first, then the whole body is written as text,
                // replacing any partial file.
                file.writeText(response.body!!.string())
            }
        }
        return issue
    }

    /** The shown page changed; the menu's share action is rebuilt for it. */
    fun onHtmlPageDisplayed() {
        // Invalidating makes the activity rebuild its options menu, so the share item reflects the
        // page now shown.
        invalidateOptionsMenu()
    }

    /** Shares the article's link, which the repository asks the server for. */
    fun shareArticle(issue: Issue?, article: Article) {
        // Without an issue or its id nothing is shared and no message appears.
        val issueId = issue?.id ?: return
        // The share request runs on Dispatch's background thread, and the result is handled back
        // on the main thread before the UI is touched.
        Dispatch.async.bg {
            val result = RepositoryFactory.obtainRepo().shareArticle(issueId, article.id)
            Dispatch.async.main {
                if (!result.indicatesSuccess()) return@main SnackBarHelper.showSnackBar(getString(R.string.an_error_occurred))
                // The link returned in result.data becomes the plain-text payload offered in the
                // system chooser.
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, result.data)
                startActivity(Intent.createChooser(send, null))
            }
        }
    }

    /**
     * The extra keys are private, so intent() is the way to build a valid start Intent.
     */
    companion object {
        private const val EXTRA_TITLE_ID = "title_id"
        private const val EXTRA_ISSUE_ID = "issue_id"
        private const val ARTICLE_TEMPLATE = "article"

        /** Reading mode of the issue's articles. */
        fun intent(context: Context, issueIdentifier: IssueIdentifier): Intent = Intent(context, ArticleReaderActivity::class.java)
            .putExtra(EXTRA_TITLE_ID, issueIdentifier.titleId)
            .putExtra(EXTRA_ISSUE_ID, issueIdentifier.issueId)
    }
}
