package se.synenia.media.reader.activity

import android.content.Intent
import se.synenia.media.reader.R
import se.synenia.media.reader.thread.Dispatch
import se.synenia.media.reader.utils.RepositoryFactory
import se.synenia.media.reader.utils.SnackBarHelper
import se.synenia.prenly.domain.model.Article
import se.synenia.prenly.domain.model.Issue

/** The article reader: template reading mode whose article pages can be shared. */
class ArticleReaderActivity : TemplateReadingModeActivity() {

    /** The shown page changed; the menu's share action is rebuilt for it. */
    fun onHtmlPageDisplayed() {
        invalidateOptionsMenu()
    }

    /** Shares the article's link, which the repository asks the server for. */
    fun shareArticle(issue: Issue?, article: Article) {
        val issueId = issue?.id ?: return
        Dispatch.async.bg {
            val result = RepositoryFactory.obtainRepo().shareArticle(issueId, article.id)
            Dispatch.async.main {
                if (!result.indicatesSuccess()) return@main SnackBarHelper.showSnackBar(getString(R.string.an_error_occurred))
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, result.data)
                startActivity(Intent.createChooser(send, null))
            }
        }
    }
}
