package se.synenia.media.reader.activity

import android.content.Intent
import se.synenia.prenly.domain.model.Article
import se.synenia.prenly.domain.model.Issue

/** The article reader: template reading mode whose article pages can be shared. */
class ArticleReaderActivity : TemplateReadingModeActivity() {

    /** The shown page changed; the menu's share action is rebuilt for it. */
    fun onHtmlPageDisplayed() {
        invalidateOptionsMenu()
    }

    fun shareArticle(issue: Issue?, article: Article) {
        val text = "${issue?.identifier?.titleId}/${issue?.identifier?.issueId}/${article.id}"
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(send, null))
    }
}
